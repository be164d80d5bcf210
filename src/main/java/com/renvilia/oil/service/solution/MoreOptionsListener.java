/*
 * Builds the More options dialog opened from the search result alert: a custom layout titled with
 * the current selection, a logo picked by make, and buttons whose listeners do Report, Share,
 * Copy, SMS, Fix and Cancel. Each listener gets this object and the new dialog, so it can dismiss
 * the dialog and reach the activity through parent.parent.activity. The SMS button is only made
 * visible when the device reports a phone type. The dialog is shown and then its window is sized
 * to nine tenths of the screen width.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

class MoreOptionsListener implements DialogInterface.OnClickListener {

    /**
     * The search listener that made the result alert; its activity supplies the current selection
     * and currentDetail to every child listener.
     */
    final SearchClickListener parent;

    MoreOptionsListener (SearchClickListener parent) {
        this.parent = parent;
    }

    /**
     * Runs when the More button of the result alert is pressed; the dialog and id arguments are
     * not read, and a new options dialog is built on every press.
     */
    @Override
    public void onClick(DialogInterface dialog,
                        int id) {

        // Screen width in pixels, read here and applied at the end to size the dialog window.
        int width = parent.activity.getResources().getDisplayMetrics().widthPixels;
        // A plain Dialog, so the title, image and buttons all come from results_lpress and the
        // code below.
        Dialog opdialog = new Dialog(parent.activity);
        // The layout must hold dialog_image and dbutton1 to dbutton6; an id it lacks gives null
        // from findViewById and the calls below throw.
        opdialog.setContentView(R.layout.results_lpress);
        // The title joins the selections in make, model, year order, as held in currentMake,
        // currentModel and currentYear.
        opdialog.setTitle(parent.activity.currentMake + " " + parent.activity.currentModel + " "
                + parent.activity.currentYear);
        ImageView image = opdialog.findViewById(R.id.dialog_image);
        // The launcher icon is the default logo, kept when no make below matches.
        image.setImageResource(R.drawable.ic_launcher);
        // Each test is a separate if on an exact, case-sensitive equals, so at most one matches
        // and a make spelled or spaced differently keeps the launcher icon. Adding a make means
        // adding a branch with its drawable.
        if (parent.activity.currentMake.equals("Acura")) {
            image.setImageResource(R.drawable.make_acura);
        }
        if (parent.activity.currentMake.equals("Alfa Romeo")) {
            image.setImageResource(R.drawable.make_alfa);
        }
        if (parent.activity.currentMake.equals("Audi")) {
            image.setImageResource(R.drawable.make_audi);
        }
        if (parent.activity.currentMake.equals("Buick")) {
            image.setImageResource(R.drawable.make_buick);
        }
        if (parent.activity.currentMake.equals("BMW")) {
            image.setImageResource(R.drawable.make_bmw);
        }
        if (parent.activity.currentMake.equals("Citroen")) {
            image.setImageResource(R.drawable.make_cit);
        }
        if (parent.activity.currentMake.equals("Cadillac")) {
            image.setImageResource(R.drawable.make_cad);
        }
        if (parent.activity.currentMake.equals("Chevrolet")) {
            image.setImageResource(R.drawable.make_chev);
        }
        if (parent.activity.currentMake.equals("Chrysler")) {
            image.setImageResource(R.drawable.make_chry);
        }
        if (parent.activity.currentMake.equals("Daewoo")) {
            image.setImageResource(R.drawable.make_daewoo);
        }
        if (parent.activity.currentMake.equals("Dodge")) {
            image.setImageResource(R.drawable.make_dodge);
        }
        if (parent.activity.currentMake.equals("Daihatsu")) {
            image.setImageResource(R.drawable.make_dai);
        }
        if (parent.activity.currentMake.equals("Dacia")) {
            image.setImageResource(R.drawable.make_dacia);
        }
        if (parent.activity.currentMake.equals("Eagle")) {
            image.setImageResource(R.drawable.make_eagle);
        }
        if (parent.activity.currentMake.equals("Fiat")) {
            image.setImageResource(R.drawable.make_fiat);
        }
        if (parent.activity.currentMake.equals("Ford")) {
            image.setImageResource(R.drawable.make_ford);
        }
        if (parent.activity.currentMake.equals("GM")) {
            image.setImageResource(R.drawable.make_gm);
        }
        if (parent.activity.currentMake.equals("Geo")) {
            image.setImageResource(R.drawable.make_geo);
        }
        if (parent.activity.currentMake.equals("GMC")) {
            image.setImageResource(R.drawable.make_gmc);
        }
        if (parent.activity.currentMake.equals("Honda")) {
            image.setImageResource(R.drawable.make_hon);
        }
        if (parent.activity.currentMake.equals("Hyundai")) {
            image.setImageResource(R.drawable.make_hyundai);
        }
        if (parent.activity.currentMake.equals("Hummer")) {
            image.setImageResource(R.drawable.make_hum);
        }
        if (parent.activity.currentMake.equals("Infiniti")) {
            image.setImageResource(R.drawable.make_infiniti);
        }
        if (parent.activity.currentMake.equals("Isuzu")) {
            image.setImageResource(R.drawable.make_isuzu);
        }
        if (parent.activity.currentMake.equals("Jaguar")) {
            image.setImageResource(R.drawable.make_jag);
        }
        if (parent.activity.currentMake.equals("Jeep")) {
            image.setImageResource(R.drawable.make_jeep);
        }
        if (parent.activity.currentMake.equals("Kia")) {
            image.setImageResource(R.drawable.make_kia);
        }
        if (parent.activity.currentMake.equals("Lexus")) {
            image.setImageResource(R.drawable.make_lexus);
        }
        if (parent.activity.currentMake.equals("Lada")) {
            image.setImageResource(R.drawable.make_lada);
        }
        if (parent.activity.currentMake.equals("Land Rover")) {
            image.setImageResource(R.drawable.make_lrover);
        }
        if (parent.activity.currentMake.equals("Lincoln")) {
            image.setImageResource(R.drawable.make_lincoln);
        }
        if (parent.activity.currentMake.equals("Mazda")) {
            image.setImageResource(R.drawable.make_maz);
        }
        if (parent.activity.currentMake.equals("Mercedes")) {
            image.setImageResource(R.drawable.make_merc);
        }
        if (parent.activity.currentMake.equals("Mitsubishi")) {
            image.setImageResource(R.drawable.make_mit);
        }
        if (parent.activity.currentMake.equals("Mercury")) {
            image.setImageResource(R.drawable.make_mercury);
        }
        if (parent.activity.currentMake.equals("MG")) {
            image.setImageResource(R.drawable.make_mg);
        }
        if (parent.activity.currentMake.equals("Mini")) {
            image.setImageResource(R.drawable.make_mini);
        }
        if (parent.activity.currentMake.equals("Nissan")) {
            image.setImageResource(R.drawable.make_nissan);
        }
        if (parent.activity.currentMake.equals("Oldsmobile")) {
            image.setImageResource(R.drawable.make_olds);
        }
        if (parent.activity.currentMake.equals("Opel")) {
            image.setImageResource(R.drawable.make_opel);
        }
        if (parent.activity.currentMake.equals("Peugeot")) {
            image.setImageResource(R.drawable.make_peug);
        }
        if (parent.activity.currentMake.equals("Pontiac")) {
            image.setImageResource(R.drawable.make_pontiac);
        }
        if (parent.activity.currentMake.equals("Plymouth")) {
            image.setImageResource(R.drawable.make_plymouth);
        }
        if (parent.activity.currentMake.equals("Porsche")) {
            image.setImageResource(R.drawable.make_porsche);
        }
        if (parent.activity.currentMake.equals("Renault")) {
            image.setImageResource(R.drawable.make_renault);
        }
        if (parent.activity.currentMake.equals("Rover")) {
            image.setImageResource(R.drawable.make_rover);
        }
        if (parent.activity.currentMake.equals("Saab")) {
            image.setImageResource(R.drawable.make_saab);
        }
        if (parent.activity.currentMake.equals("Skoda")) {
            image.setImageResource(R.drawable.make_skoda);
        }
        if (parent.activity.currentMake.equals("Subaru")) {
            image.setImageResource(R.drawable.make_sub);
        }
        if (parent.activity.currentMake.equals("Samsung")) {
            image.setImageResource(R.drawable.make_samsung);
        }
        if (parent.activity.currentMake.equals("Saturn")) {
            image.setImageResource(R.drawable.make_saturn);
        }
        if (parent.activity.currentMake.equals("Scion")) {
            image.setImageResource(R.drawable.make_scion);
        }
        if (parent.activity.currentMake.equals("Smart")) {
            image.setImageResource(R.drawable.make_smart);
        }
        if (parent.activity.currentMake.equals("Seat")) {
            image.setImageResource(R.drawable.make_seat);
        }
        if (parent.activity.currentMake.equals("Suzuki")) {
            image.setImageResource(R.drawable.make_suz);
        }
        if (parent.activity.currentMake.equals("Toyota")) {
            image.setImageResource(R.drawable.make_toy);
        }
        if (parent.activity.currentMake.equals("Volvo")) {
            image.setImageResource(R.drawable.make_volvo);
        }
        if (parent.activity.currentMake.equals("Vauxhall")) {
            image.setImageResource(R.drawable.make_vaux);
        }
        if (parent.activity.currentMake.equals("Volkswagen")) {
            image.setImageResource(R.drawable.make_vw);
        }
        // Buttons are fetched by layout id; the text set below, not the id, decides which action
        // each one carries.
        Button button1 = opdialog.findViewById(R.id.dbutton1);
        Button button2 = opdialog.findViewById(R.id.dbutton2);
        Button button3 = opdialog.findViewById(R.id.dbutton3);
        Button button4 = opdialog.findViewById(R.id.dbutton4);
        Button button5 = opdialog.findViewById(R.id.dbutton5);
        Button button6 = opdialog.findViewById(R.id.dbutton6);

        // Report, Share, Copy and SMS are made visible here even if the layout hides them; Fix and
        // Cancel get only text and a listener, so their visibility comes from the layout.
        button5.setVisibility(View.VISIBLE);
        button5.setText("Report");
        // Report is wired first but sits on dbutton5, so its place in the dialog follows the
        // layout, not the order of this code.
        button5.setOnClickListener(new ReportClickListener(this, opdialog));

        button1.setVisibility(View.VISIBLE);
        // Share, Copy, SMS and Report all send currentDetail, the text shown in the result alert.
        button1.setText("Share");
        button1.setOnClickListener(new ShareClickListener(this, opdialog));

        button2.setVisibility(View.VISIBLE);
        button2.setText("Copy");
        button2.setOnClickListener(new CopyClickListener(this, opdialog));

        // get phone type
        TelephonyManager tm = (TelephonyManager) parent.activity.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // phone type 0 = no phone on device
        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            // only show if phone on device
            button3.setVisibility(View.VISIBLE);
            // Without a phone, button3 keeps its layout visibility and gets neither text nor
            // listener.
            button3.setText("SMS");
            button3.setOnClickListener(new SmsClickListener(this, opdialog));
        }

        button4.setText("Fix");
        // Fix reads the current make, model and year to build a web search.
        button4.setOnClickListener(new FixClickListener(this, opdialog));

        button6.setText("Cancel");
        // Cancel only dismisses this options dialog; the result alert closed when More was
        // pressed.
        button6.setOnClickListener(new CloseDialogListener(this, opdialog));

        opdialog.show();
        // Width is divided before it is multiplied, so the result is a multiple of 9: 1080 px
        // gives 108 * 9 = 972, and 1085 px also gives 972. The height wraps the content.
        opdialog.getWindow().setLayout((width / 10) * 9,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
