/*
 * Shows the final step of real-name authentication. The layout is
 * fragment_real_name_authentication_finish, and the fragment takes no arguments. Its single
 * confirm button finishes the hosting activity rather than popping this fragment, which closes the
 * whole authentication flow.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.module.base.fragment.BaseFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

public class RealNameAuthenticationFinishFragment extends BaseFragment<RxBasePresenter> {


    /**
     * Confirm button, bound in initViewCreated.
     */
    protected SuperButton sureSb;

    public static RealNameAuthenticationFinishFragment newInstance() {
        RealNameAuthenticationFinishFragment fragment = new RealNameAuthenticationFinishFragment();

        return fragment;
    }

    public RealNameAuthenticationFinishFragment() {
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        sureSb = view.findViewById(R.id.sure_sb);
        // Finishing the activity removes every fragment it holds, not only this one.
        sureSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_authentication_finish;
    }

}
