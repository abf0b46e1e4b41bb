/*
 * DialogFragment base for dialogs driven by a presenter. onCreateDialog builds a dialog without a
 * title, onCreateView binds the presenter and inflates the layout, and onViewCreated runs the two
 * setup hooks. The outside-touch setting is kept in a field, so a value set before the dialog
 * exists is applied when it is created.
 */
package com.brivania.platform.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * MVP base dialog: binds the presenter, inflates getLayoutId(), then runs initView and initData.
 * setCanceledOnTouchOutside may be called before the dialog is shown.
 */
public abstract class PlatDialog<P extends IFYPresenter> extends DialogFragment implements IFYView {
    protected P mPresenter;
    /**
     * Defaults to true and is applied in onCreateDialog.
     */
    private boolean canceledOnTouchOutside = true;

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        // Before the dialog exists only the field changes; once it exists, the live dialog is
        // updated as well.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here, before the view is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = bindPresenter();
        // The presenter is bound and attached before inflation, so it is ready by the time
        // initView runs.
        mPresenter.attachView(this);
        // With a layout id of 0 no view is returned, and the framework then does not call
        // onViewCreated, so initView and initData do not run.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public abstract P bindPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();
}
