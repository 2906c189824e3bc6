// Stand-in for the Facebook SDK's LoginButton (the sign-in service is not rebuilt). A click runs
// the listener given to setOnClickListener first, then opens the host's login screen for a result.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    private OnClickListener externalListener;
    private ArrayList<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click starts a login; the SDK's LoginButton instead offers to log out when a user
        // is already signed in.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (externalListener != null) {
                    externalListener.onClick(view);
                }
                // Login goes out as an intent action here, not through the SDK's LoginManager.
                Intent login = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", readPermissions);
                activity().startActivityForResult(login, REQUEST_CODE);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
