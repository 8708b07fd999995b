/*
 * Checks the email and user name fields, then posts them through Ion as form parameters together
 * with a newsletter flag and the package name, and finishes the screen when the post succeeds.
 * submitSignup runs validateInput first and stops there if it fails. The signup button is disabled
 * while a request is in flight. It is enabled again by onSignupFailed or by the success callback,
 * so taps cannot start a second post in the meantime.
 */
package com.ixnonor.crafts.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.koushikdutta.async.future.FutureCallback;
import makeup.app.artist.tips.tutorial.R;
import com.koushikdutta.ion.Ion;

/**
 * Signup form that posts the entered email and user name with the package name, then closes once
 * the request succeeds.
 */
public class SignupActivity extends AppCompatActivity {

    EditText userName, firstName, lastName, address, email, mobile, password, reEnterPassword;
    Button signupButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        userName = findViewById(R.id.user_name);
        firstName = findViewById(R.id.input_name);
        lastName = findViewById(R.id.input_second_name);
        address = findViewById(R.id.input_address);
        email = findViewById(R.id.input_email);
        mobile = findViewById(R.id.input_mobile);
        password = findViewById(R.id.input_password);
        reEnterPassword = findViewById(R.id.input_reEnterPassword);

        signupButton = findViewById(R.id.btn_signup);

        // Every tap goes through submitSignup, so nothing is posted until validateInput passes.
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignup();
            }
        });
    }

    /**
     * Called both when validation fails and when the request fails. Enabling the button here lets
     * the user retry after submitSignup has disabled it.
     */
    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        signupButton.setEnabled(true);
    }

    public void submitSignup() {
        if (!validateInput()) {
            onSignupFailed();
            return;
        }

        // The button is disabled only after validation passes, so an invalid form leaves it
        // usable.
        signupButton.setEnabled(false);

        String userNameStr = userName.getText().toString().trim();
        String emailStr = email.getText().toString().trim();

        // Each key maps to a one-element list because setBodyParameters takes a Map of String to
        // List of String, one list entry per form value.
        Map<String, List<String>> paramsMap = new HashMap<>();
        paramsMap.put("action", Arrays.asList(new String[]{"signup"}));
        paramsMap.put("email", Arrays.asList(new String[]{emailStr}));
        paramsMap.put("categoryRequest", Arrays.asList(new String[]{userNameStr}));
        // The checkbox is looked up at submit time rather than kept in a field. For example, a
        // ticked box sends newsletter=1 and an unticked one sends newsletter=0.
        paramsMap.put("newsletter", ((CheckBox)findViewById(R.id.checkbox_verify)).isChecked() ? Arrays.asList(new String[]{"1"}) : Arrays.asList(new String[]{"0"}));
        paramsMap.put("appname", Arrays.asList(new String[]{getPackageName()}));

        // Post the form; the screen closes once the request succeeds
        Ion.with(getApplicationContext()).load("POST","https://appfeeds.example/otherapps/videoFeeds/makeup_json.php")
                .setHeader("bolton", getString(R.string.colour)).setBodyParameters(paramsMap).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A failed request shows the failure toast and keeps the form for another try.
                if (e != null) {
                    onSignupFailed();
                    return;
                }
                // On success the button is re-enabled and the screen is finished. Each step has
                // its own try, so a failure in the first does not stop the second.
                try {
                    signupButton.setEnabled(true);
                }catch (Exception ex){ex.printStackTrace();}
                try {
                    finish();
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
    }

    /**
     * Both fields are checked on every call, even after the first one fails, so each error is
     * shown or cleared in a single pass. The result is true only when both pass. For example, an
     * empty email with user name "ann" sets the email error, clears the user name error, and
     * returns false.
     */
    public boolean validateInput() {
        boolean valid = true;

        String userNameStr = userName.getText().toString().trim();
        String emailStr = email.getText().toString();

        // The emptiness check comes first, so the pattern is only tried on non-empty text.
        if (emailStr.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            email.setError("enter a valid email address");
            valid = false;
        } else {
            email.setError(null);
        }

        if (userNameStr.isEmpty()) {
            userName.setError("Cannot be empty");
            valid = false;
        } else {
            userName.setError(null);
        }

        return valid;
    }
}
