/*
 * Demonstrates a payment and login SDK from a single full-screen activity. onCreate hides the
 * system bars, takes the shared HJControlCenter, initializes the SDK through NORRENOR.HJInit and
 * wires three buttons to login, a fixed pay request and clearing the user. Login and successful
 * pay results are only logged. The bars are hidden again each time the window regains focus.
 */
package com.rallero.huanjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixnolor.android.R;
import com.rallero.huanjia.control.HJControlCenter;
import com.rallero.huanjia.control.NORRENOR;
import com.rallero.huanjia.models.HJPayRequest;
import com.rallero.huanjia.models.HJPayResponse;
import com.rallero.huanjia.models.ResponseList;

public class HJMainActivity extends Activity {

    /**
     * Assigned in onCreate before any click listener is registered, so every button handler can
     * use it.
     */
    private HJControlCenter controlCenter;

    private void ShowToast(String s) {
        Toast.makeText(this,s, Toast.LENGTH_SHORT).show();
    }

    public void hideNavigationBar(){
        // These immersive flags exist only from KITKAT on, so on older devices the bars stay
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // The LAYOUT flags keep content laid out as if the bars were already hidden, so it
            // does not jump when they show or hide. IMMERSIVE_STICKY lets a swipe reveal the bars
            // briefly and hides them again without clearing the flags.
            int   uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideNavigationBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_activity_main);
        Button loginBtn = (Button) findViewById(R.id.loginBtn);
        Button payBtn = (Button) findViewById(R.id.payBtn);
        Button cleanBtn = (Button) findViewById(R.id.cleanBtn);

        controlCenter = HJControlCenter.getInstance();
        // Runs before the listeners are attached, so initialization has finished before any button
        // can start a login or pay call.
        NORRENOR.HJInit(this,"YOUR_APP_ID","YOUR_APP_KEY","hj","V1.2","Legend Of Galaxy");

        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                controlCenter.startLogin(HJMainActivity.this, new HJControlCenter.OnLoginFinishedListener() {

                    public void onLoginFinished(int uid, String message, ResponseList info) {
                        Log.e("HJ",info.toString());
                    }

                });
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each setter returns the request, so the whole order is built inline. The outcome
                // arrives in one of the two listener methods.
                controlCenter.HJstartPay(HJMainActivity.this, new HJPayRequest().setUid("123").setPlayerid("123").setSubject("游戏币").setDetail("购买月卡").setTotalFee(2.0).setQuantity(1).setPrice(1.0).setGoodsId("1").setNotify("http://www.baidu.com").setExtra("extra"), new HJControlCenter.OnPayFinishedListener() {
                    @Override
                    public void onSuccess(String message, HJPayResponse payResponse) {
                        String trans_no=payResponse.getOutRradeNo();
                        String trans_ext=payResponse.getExtra();
                        Log.e("HJ",payResponse.toString());
                    }
                    @Override
                    public void onFailure(String message, HJPayResponse payResponse) {
                    }
                });
            }
        });

        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts through the same control center instance that handled login.
                controlCenter.CleanUser(HJMainActivity.this);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("-----onDestroy---------");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("-----onStop---------");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is regained after dialogs or system overlays close, which can clear the hide
        // flags, so they are applied again here.
        if(hasFocus){
            hideNavigationBar();
        }
    }
}
