// Stand-in for the unserved contact picker (com.onegravity.contactpicker): a plain activity listing
// the phone's contacts that have a phone number; the ticked ones are returned on OK as a Serializable
// ArrayList<Contact> under "RESULT_CONTACT_DATA". Back returns RESULT_CANCELED.
package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactPickerActivity extends Activity {

    private final List<Contact> contacts = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library reads more extras than this stub does. Only the theme and the check-all flag
        // are used here. The badge type, description and sort order extras are ignored, so each
        // row always shows the first number and the list is always sorted by name.
        int theme = getIntent().getIntExtra("EXTRA_THEME", 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);

        loadContacts();
        List<String> rows = new ArrayList<>();
        for (Contact contact : contacts) {
            rows.add(contact.getDisplayName() + "\n" + contact.getPhone(0));
        }

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));

        LinearLayout buttons = new LinearLayout(this);
        if (getIntent().getBooleanExtra("EXTRA_SHOW_CHECK_ALL", false)) {
            Button checkAll = new Button(this);
            checkAll.setText(android.R.string.selectAll);
            checkAll.setOnClickListener(v -> {
                // Ticks every row, or clears them all when every row is already ticked.
                boolean check = listView.getCheckedItemCount() < contacts.size();
                for (int i = 0; i < contacts.size(); i++) listView.setItemChecked(i, check);
            });
            buttons.addView(checkAll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> returnChecked());
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** One Contact per contact id, holding all its numbers; sorted by name, case-insensitively. */
    private void loadContacts() {
        Map<Long, Contact> byId = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(2);
                    if (number == null || number.trim().isEmpty()) continue;
                    long id = cursor.getLong(0);
                    Contact contact = byId.get(id);
                    if (contact == null) {
                        String name = cursor.getString(1);
                        contact = new Contact(name != null ? name : number);
                        byId.put(id, contact);
                    }
                    contact.addPhone(number);
                }
            } finally {
                cursor.close();
            }
        }
        contacts.addAll(byId.values());
        Collections.sort(contacts, (a, b) -> a.getDisplayName().compareToIgnoreCase(b.getDisplayName()));
    }

    private void returnChecked() {
        ArrayList<Contact> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) picked.add(contacts.get(i));
        }
        setResult(RESULT_OK, new Intent().putExtra("RESULT_CONTACT_DATA", picked));
        finish();
    }
}
