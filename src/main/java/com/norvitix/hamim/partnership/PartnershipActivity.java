/*
 * Loads the partner list from a bundled JSON raw resource and feeds it to the fragment it shows.
 * onCreate shows the fragment and parses the array once. The fragment then calls
 * refreshPartnerships each time it resumes, and that method pushes a fresh list back through
 * ViewBridge key 0.
 */
package com.norvitix.hamim.partnership;

import android.os.Bundle;

import com.google.gson.Gson;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.partnership.fragment.PartnershipFragment;
import com.norvitix.hamim.partnership.helpers.PartnershipModel;

import java.util.ArrayList;
import java.util.Arrays;

public class PartnershipActivity extends BaseActivity2 {

    /**
     * This is the same instance as the PartnershipFragment being shown, kept as a ViewBridge so
     * refreshPartnerships can hand it data without depending on the fragment class.
     */
    private ViewBridge fragment;
    private PartnershipModel[] partnerships;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PartnershipFragment partnershipFragment = new PartnershipFragment();
        String title = getResources().getString(R.string.header_title_partnership);
        showFragment(title, partnershipFragment);
        fragment = partnershipFragment;

        String partnershipRawData = AppUtils.readRawResource(this, R.raw.partnership).toString();
        partnerships = new Gson().fromJson(partnershipRawData, PartnershipModel[].class);
    }

    public void refreshPartnerships() {
        // A new ArrayList is built on every call, so the adapter keeps its own list rather than a
        // view of the parsed array.
        ArrayList<PartnershipModel> partners = new ArrayList<>(Arrays.asList(partnerships));
        fragment.setItem(0, partners);
    }
}
