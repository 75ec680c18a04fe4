package com.dalletra.miaoju;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dalletra.miaoju.adapter.RepairPagerAdapter;
import com.dalletra.miaoju.fragment.RepairApplyFragment;
import com.dalletra.miaoju.fragment.RepairListFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 报修：申请页与列表页
 */
public class RepairActivity extends FragmentActivity {
    private ViewPager viewPager = null;
    /**
     * Both fragments are held as fields so that onNewIntent and switchPage reach the instances
     * inside the pager. Page 0 is apply and page 1 is list.
     */
    private RepairApplyFragment applyFragment = new RepairApplyFragment();
    private RepairListFragment listFragment = new RepairListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        viewPager = (ViewPager) findViewById(R.id.repair_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(applyFragment);
        fragments.add(listFragment);
        viewPager.setAdapter(new RepairPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Showing the list (as after a save) loads it again.
     */
    public void switchPage(int i) {
        viewPager.setCurrentItem(i);
        if (i == 1) {
            listFragment.loadRepairs();
        }
    }

    /**
     * AlbumActivity and CameraActivity come back here with the photo for slot "index".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // photoIntent's SINGLE_TOP flag delivers the intent here, so this existing instance and
        // its filled-in form are kept.
        applyFragment.showPhoto(intent.getIntExtra("index", 0), intent.getStringExtra("filename"));
    }

    /**
     * The intent that hands a picked photo back to this screen; the path is URL-encoded, as
     * RepairApplyFragment.showPhoto decodes it.
     */
    static Intent photoIntent(Context context, int index, String path) {
        // CLEAR_TOP removes the screens above this one. The path is encoded, e.g. "/a b.jpg"
        // becomes "%2Fa+b.jpg".
        return new Intent(context, RepairActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("index", index).putExtra("filename", URLEncoder.encode(path));
    }
}
