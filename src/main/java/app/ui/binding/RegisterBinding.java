/*
 * Builds and holds the registration screen's views. inflate turns the layout into a view tree and
 * looks up each required child by id in a fixed order. Only when all six are found does it wrap
 * them, with the root, in a new binding. Otherwise it throws before any binding exists. Callers
 * then read the fields directly, and getRoot returns the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnetro.fonesgoapp.R;

/**
 * Views of activity_register: the app icon and name, the email and licence fields, the register
 * button and the buy link.
 */
public final class RegisterBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView appName;
    public final ImageView icon;
    public final Button registerBtnRegister;
    public final EditText registerEtEmail;
    public final EditText registerEtLicense;
    public final TextView registerTvRegisterLink;

    /**
     * The 2-suffixed parameters map one to one onto the fields. No lookups or checks happen here,
     * so inflate is the path that ensures every view is non-null.
     */
    public RegisterBinding(ConstraintLayout rootView2, TextView appName2, ImageView icon2,
            Button registerBtnRegister2, EditText registerEtEmail2, EditText registerEtLicense2,
            TextView registerTvRegisterLink2) {
        this.rootView = rootView2;
        this.appName = appName2;
        this.icon = icon2;
        this.registerBtnRegister = registerBtnRegister2;
        this.registerEtEmail = registerEtEmail2;
        this.registerEtLicense = registerEtLicense2;
        this.registerTvRegisterLink = registerTvRegisterLink2;
    }

    /**
     * Inflates activity_register with no parent. Lookups stop at the first missing view, and the
     * exception names that view.
     */
    public static RegisterBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root,
        // unattached and with no parent layout params applied.
        View rootView2 = inflater.inflate(R.layout.activity_register, null, false);
        // id is reassigned before each lookup. When a lookup fails, it therefore still holds the
        // id of the view that was missing.
        int id = R.id.register_tx_app_name;
        // findChildViewById searches below rootView2 and returns null when the id is absent, which
        // drives the nested null checks.
        TextView appName2 = ViewBindings.findChildViewById(rootView2, id);
        if (appName2 != null) {
            id = R.id.register_iv_icon;
            ImageView icon2 = ViewBindings.findChildViewById(rootView2, id);
            if (icon2 != null) {
                id = R.id.register_btn_register;
                Button registerBtnRegister2 = ViewBindings.findChildViewById(rootView2, id);
                if (registerBtnRegister2 != null) {
                    id = R.id.register_et_email;
                    EditText registerEtEmail2 = ViewBindings.findChildViewById(rootView2, id);
                    if (registerEtEmail2 != null) {
                        id = R.id.register_et_license;
                        EditText registerEtLicense2 = ViewBindings.findChildViewById(rootView2, id);
                        if (registerEtLicense2 != null) {
                            id = R.id.register_tv_register_link;
                            TextView registerTvRegisterLink2 = ViewBindings.findChildViewById(rootView2, id);
                            if (registerTvRegisterLink2 != null) {
                                // The root must be a ConstraintLayout, or this cast throws.
                                return new RegisterBinding((ConstraintLayout) rootView2, appName2, icon2,
                                        registerBtnRegister2, registerEtEmail2, registerEtLicense2,
                                        registerTvRegisterLink2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if register_et_email is
        // absent, id was last set to it, and the message ends with that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".
                concat(rootView2.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
