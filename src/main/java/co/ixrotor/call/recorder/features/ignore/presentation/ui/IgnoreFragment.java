/*
 * Screen that lists ignored contacts and lets the user add or remove them, passing each action to
 * an IgnorePresenter. The presenter comes from providePresenter and is injected into the presenter
 * field. It sends data back through showIgnoreList, which switches between the list and an empty
 * state and hands the data to the adapter. Views are bound in onCreateView and released in
 * onDestroyView, so the view fields are valid only between those calls. Contacts the user picks
 * arrive in onActivityResult and go to the presenter.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.ui;

import android.app.Activity;
import android.content.Intent;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.ignore.models.ContactUI;
import co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter;
import co.ixrotor.call.recorder.features.ignore.presentation.view.IgnoreView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.ViewUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.onegravity.contactpicker.contact.Contact;

import java.util.List;

import timber.log.Timber;

public class IgnoreFragment extends BaseFragment
        implements IgnoreView, BackButtonListener, IgnoreAdapter.OnIgnoreListListener {

    /**
     * The same code is passed to the presenter when adding and checked in onActivityResult, so
     * results sent with another code are ignored.
     */
    private static final int REQUEST_CONTACT = 111;

    public static IgnoreFragment newInstance() {
        IgnoreFragment fragment = new IgnoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectPresenter
    IgnorePresenter presenter;

    @BindView(R.id.list)
    RecyclerView       ignoreList;
    @BindViews({R.id.empty_image, R.id.empty_text, R.id.empty_description})
    List<View>         emptyView;

    private IgnoreAdapter adapter;
    private Unbinder      unbinder;

    @ProvidePresenter
    public IgnorePresenter providePresenter() {
        // The presenter instance comes from the DI ignore component rather than being built here.
        return DI.ignoreComponent().getIgnorePresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_ignore, container, false);
        // Binding must happen before initializeList, which uses ignoreList. The Unbinder is kept
        // so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);

        initializeList();

        return view;
    }

    private void initializeList() {
        // The fragment itself receives delete clicks through onDeleteClicked.
        adapter = new IgnoreAdapter(this);
        ignoreList.setLayoutManager(new LinearLayoutManager(getContext()));
        ignoreList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the view references and button listeners that were set up in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_add)
    public void onAddClicked() {
        presenter.onAddClicked(REQUEST_CONTACT);
    }

    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        presenter.exit();
    }

    @Override
    public void showIgnoreList(List<ContactUI> numbers) {
        // The two states are always opposite. For example, 3 contacts hide the empty views and
        // show the list, and 0 contacts do the reverse.
        int emptyState = numbers.size() > 0 ? View.GONE : View.VISIBLE;
        int listState = emptyState == View.GONE ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(emptyView, emptyState);
        ignoreList.setVisibility(listState);
        // The adapter is updated even for an empty list, so its copy stays in step with what the
        // screen shows.
        adapter.update(numbers);
    }

    @Override
    public void onDeleteClicked(ContactUI contact) {
        // Only the contact's number reaches the presenter.
        presenter.onDeleteClicked(contact.getNumber());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("RESULT/ Ignore reqCode %s, resCode %s, data %s", requestCode, resultCode, data);

        // A cancelled result, one without data, or one from another request is ignored.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            // The key must match the one the sender used, and the unchecked cast assumes a List of
            // Contact was stored under it.
            if (data.hasExtra("RESULT_CONTACT_DATA")) {
                List<Contact> contacts =
                        (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");

                presenter.addContactsToIgnore(contacts);
            }

        }
    }
}
