/*
 * Base for fragments that take their layout id and view setup from the BasicMethodFragment
 * methods. onCreateView inflates getResourceId() and prepares shared helpers: the activity and
 * application context, the child fragment manager, a loading view and a progress dialog.
 * onViewCreated then hands the inflated root to initView, and showToast reuses one Toast for the
 * fragment's life.
 */
package com.dorrotix.repayment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.http.LogTools;
import com.dorrotix.repayment.view.Loading_view;

public abstract class BaseFragment extends Fragment implements BasicMethodFragment {
    public Activity mActivity;
    public Context mContext;
    public View mView;
    public Toast toast = null;
    public FragmentManager mFragmentManager;
    public Loading_view mLoading_view;

    public ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getResourceId(), container, false);
        mActivity = getActivity();
        mContext = getActivity().getApplicationContext();
        // Called for its side effect: getSpUtils creates the shared SPUtils on first use.
        BaseRepaymentApplication.getSpUtils();
        mFragmentManager = getChildFragmentManager();
        mLoading_view = new Loading_view(mActivity, R.style.CustomDialog);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);

        LogTools.i("activity", this.getClass().getName());
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    /**
     * Needs onCreateView to have run, since it reads mActivity and mContext; while the activity is
     * finishing nothing is shown. Reusing one Toast replaces the visible text instead of queueing
     * another toast.
     */
    public void showToast(String msg) {
        if (!mActivity.isFinishing()) {
            if (toast == null) {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

}
