/*
 * Hosts login and register as two swipeable pages, with login at index 0 and register at index 1.
 * Keeping the login fragment in a field lets onNewIntent switch back to that page and fill in the
 * username it receives.
 */
package com.dalletra.miaoju;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dalletra.miaoju.adapter.LoginPagerAdapter;
import com.dalletra.miaoju.fragment.LoginFragment;
import com.dalletra.miaoju.fragment.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录与注册两页
 */
public class LoginActivity extends FragmentActivity {
    private ViewPager viewPager = null;
    /**
     * Held as a field so the same instance added to the pager can be reached again in onNewIntent.
     */
    private LoginFragment loginFragment = new LoginFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewPager = (ViewPager) findViewById(R.id.login_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(loginFragment);
        fragments.add(new RegisterFragment());
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * The index follows the order the pages are added in onCreate: 0 shows login, 1 shows
     * register.
     */
    public void showPage(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * SetpsdActivity comes back here with the phone of the account it made.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage(0);
        loginFragment.setUsername(intent.getStringExtra("username"));
    }
}
