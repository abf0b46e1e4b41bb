package com.brivania.platform.app;

import android.app.Activity;
import android.view.View;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.base.view.IFYView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlatFragmentTest {

    public static class ProbePresenter extends FYPresenter<IFYView> {
        IFYView view() {
            return mView;
        }
    }

    public static class ProbeFragment extends PlatFragment<ProbePresenter> {
        final List<String> calls = new ArrayList<>();
        View initViewArg;
        IFYView boundAtInitView;

        @Override
        public ProbePresenter bindPresenter() {
            return new ProbePresenter();
        }

        @Override
        public int getLayoutId() {
            return FYResUtils.getLayoutId("fy_switchaccount_dialog");
        }

        @Override
        public void initView(View view) {
            calls.add("initView");
            initViewArg = view;
            boundAtInitView = mPresenter.view();
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    @Test
    public void inflatesItsLayoutAndRunsInitViewThenInitDataWithItsPresenterBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProbeFragment fragment = new ProbeFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(Arrays.asList("initView", "initData"), fragment.calls);
        assertSame(fragment.getView(), fragment.initViewArg);
        assertNotNull(fragment.getView().findViewById(FYResUtils.getId("zoom_sure")));
        assertSame(fragment, fragment.boundAtInitView);
    }
}
