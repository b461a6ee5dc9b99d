/*
 * Shows one filtered list of calls in a RecyclerView and passes every user action on the list to
 * its presenter. newInstance stores the call type in the arguments. providePresenter reads that
 * type back and asks the dependency graph for the presenter kept under it, so each page can have
 * its own presenter. The presenter sends data back through updateList and updateSelectedList,
 * which switch between the list and the empty placeholder and refresh the adapter.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;
import co.ixrotor.call.recorder.main.presentation.view.CallsView;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.ViewUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class CallsFragment extends BaseFragment implements
        CallsView,
        BackButtonListener,
        CallsAdapter.OnCallListener {

    @InjectPresenter
    CallsPresenter presenter;

    @BindView(R.id.list)
    RecyclerView callsList;
    @BindViews({R.id.empty_text, R.id.empty_image})
    List<View> emptyView;

    /**
     * Argument key for the call type; MainFragment also reads it to put restored pages back in
     * their slots.
     */
    public final static String TYPE = "call_type";

    private Unbinder unbinder;
    private CallsAdapter adapter;

    /**
     * Method return new fragment instance
     * @param callType - type of calls to show
     * */
    public static CallsFragment newInstance(int callType) {
        CallsFragment fragment = new CallsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, callType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @ProvidePresenter
    public CallsPresenter providePresenter() {
        Bundle arguments = getArguments();
        // Falls back to -1 when the fragment was not built through newInstance or the key is
        // absent.
        int callsType = -1;
        if (arguments != null && arguments.containsKey(TYPE)) {
            callsType = arguments.getInt(TYPE);
        }
        return DI.mainComponent().presenters().get(callsType);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_calls, container, false);
        // Binding has to come before initializeList, which uses the bound list; the Unbinder is
        // kept so onDestroyView can clear the view references.
        unbinder = ButterKnife.bind(this, root);
        initializeList();
        return root;
    }

    private void initializeList() {
        // The adapter starts empty and gets data only through updateList; the sticky header
        // decoration uses the same adapter, so the headers follow its items.
        adapter = new CallsAdapter(this, new ArrayList<>());
        callsList.setLayoutManager(new LinearLayoutManager(getContext()));
        callsList.setAdapter(adapter);
        callsList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        presenter.exit();
    }

    @Override
    public void updateList(List<CallUI> calls) {
        // Exactly one of placeholder and list is visible: with 0 calls the empty text and image
        // show and the list is gone, and with any calls it is the reverse.
        ViewUtils.setVisibility(emptyView, calls.size() > 0 ? View.GONE : View.VISIBLE);
        callsList.setVisibility(calls.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.update(calls);
    }

    @Override
    public void updateSelectedList(List<CallUI> selectedCalls) {
        adapter.select(selectedCalls);
    }

    @Override
    public void onPlayClicked(CallUI call) {
        presenter.onPlayClicked(call);
    }

    @Override
    public void onShareClicked(CallUI call) {
        presenter.onShareClicked(call);
    }

    @Override
    public boolean onLongClicked(CallUI call) {
        presenter.onLongClicked(call);
        // Always reports the long press as handled.
        return true;
    }

    @Override
    public void onClicked(CallUI call) {
        presenter.onClicked(call);
    }
}
