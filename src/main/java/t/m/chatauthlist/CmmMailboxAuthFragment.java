/*
 * Hosts two tabs in a ViewPager under a SlidingTabLayout: a chat-list fragment first and a
 * follow-list fragment second, both built in onCreateContent. A clear control is visible only
 * while the first tab is selected. Tapping it asks for confirmation, then clears the chat list's
 * messages. This fragment's visibility changes are passed down to both children.
 */
package t.m.chatauthlist;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseFragment;
import com.app.dialog.ApiHandle;
import com.app.dialog.WebPresenter;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

import app.recycler.FragmentListAdapter;

import t.m.chatauthlist.myfollow.MyFollowFragmentAuCMM;

public class CmmMailboxAuthFragment extends BaseFragment implements View.OnClickListener {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentListAdapter tabAdapter;
    public CmmAuthChatListFragment chatListFragment;
    public MyFollowFragmentAuCMM followFragment;

    @Override
    public void addViewAction() {
        // Relies on onCreateContent having assigned viewPager first; before that, registering the
        // page listener would throw NullPointerException.
        setViewClickListener(R.id.tv_clear, clearClickListener);

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // The clear button only applies to the mailbox tab
            if (arg0 == 0) {
                setVisibility(R.id.tv_clear, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the control's space, so the surrounding views
                // keep their positions between tabs.
                setVisibility(R.id.tv_clear, View.INVISIBLE);
            }
        }
    };

    public View.OnClickListener clearClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_clear) {
                // Without a chat list there is nothing to clear, so no dialog is shown.
                if(chatListFragment == null ){
                    return;
                }
                new WebPresenter(getContext(), getResString(R.string.confirm_clear_message), "clear_message", new WebPresenter.DialogListener() {

                    @Override
                    public void onConfirm(String type, String content) {
                          // Runs only on confirm; cancelling leaves the messages untouched.
                          chatListFragment.clearMessages();
                    }

                    @Override
                    public void onCancel(String type) {

                    }

                    @Override
                    public void onNoticeCancel(String type) {
                        // Here this is the dialog listener, not the fragment, so ApiHandle
                        // receives the listener with the notice type.
                        ApiHandle.noticeCancel(this, type);
                    }
                }).show();

            }
        }
    };
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup and before the findViewById lookups that need
        // it.
        setContentView( R.layout.cmm_fragment_mailbox_auth);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabAdapter = new FragmentListAdapter(getChildFragmentManager());

        // The order of adding fixes page indices: the chat list is page 0, which onPageSelected
        // ties to the clear control.
        chatListFragment = new CmmAuthChatListFragment();
        tabAdapter.addFragment(chatListFragment, "信箱");
        followFragment = new MyFollowFragmentAuCMM();
        tabAdapter.addFragment(followFragment, "关注");
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Children are null-checked because they exist only after onCreateContent.
        if (chatListFragment != null) {
            chatListFragment.onFragmentVisibleChange(visible);
        }

        if (followFragment != null) {
            followFragment.onFragmentVisibleChange(visible);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
