/*
 * Takes an email and password, checks them locally and hands them to the login manager, then waits
 * for the outcome as an Event on EventBus while registered between onStart and onStop. Status 1001
 * opens HomeActivity and closes this screen; -1 hides the spinner and shows the event message.
 * Skip opens HomeActivity without logging in and keeps this screen on the stack, and the sign-up
 * link opens SignUpActivity with isRegister set to true.
 */
package com.allatec.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mEmail,mPassword;
    private CircularProgressView mProgressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        setListeners();

    }

    private void initViews(){

        mEmail = (EditText) findViewById(R.id.et_email);
        mPassword = (EditText) findViewById(R.id.et_password);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
    }

    private void setListeners(){
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        findViewById(R.id.ll_signup).setOnClickListener(this);
    }

    @Override
    public void onStart(){
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event){
        switch (event.getStatus()) {

            case Constants.ERROR:
                mProgressView.setVisibility(View.GONE);
                // The message text comes from the event, shown for the long Snackbar duration.
                Snackbar.make(getCurrentFocus(), event.getMessage(), Snackbar.LENGTH_LONG).show();
                break;


            case Constants.SUCCESS:
                mProgressView.setVisibility(View.GONE);
                startActivity(new Intent(this,HomeActivity.class));
                // Finishing removes the login screen, so going back from HomeActivity does not
                // return here.
                finish();
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login:
                String email = mEmail.getText().toString();
                String password = mPassword.getText().toString();
                Utils.hideSoftKeyboard(this,v);
                // Checks run in order, empty email, empty password, then email format, so only the
                // first problem found is reported.
                if(Utils.isEmpty(email)){
                    Snackbar.make(getCurrentFocus(),"Please enter emailId.", Snackbar.LENGTH_SHORT).show();
                }else if(Utils.isEmpty(password)){
                    Snackbar.make(getCurrentFocus(),"Please enter password.", Snackbar.LENGTH_SHORT).show();
                }else if(!Utils.isValidEmail(email)){
                    Snackbar.make(getCurrentFocus(),"Please enter valid emailId.", Snackbar.LENGTH_SHORT).show();
                }else{
                    // The spinner is shown and animated before the request; only the -1 and 1001
                    // branches of onEvent hide it.
                    mProgressView.setVisibility(View.VISIBLE);
                    mProgressView.startAnimation();
                    ModelManager.getInstance().getLoginManager().login(this,email,password);
                }
                break;

            case R.id.skip:
                startActivity(new Intent(this,HomeActivity.class));
                break;

            case R.id.ll_signup:
                startActivity(new Intent(this,SignUpActivity.class).putExtra("isRegister",true));
                break;
        }
    }
}
