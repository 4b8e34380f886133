/*
 * Screen for renaming a person. It opens with the current name and avatar passed as intent extras
 * and lets the user edit the name. The name goes to the repository when the keyboard's done or
 * enter action fires, or when the back control is pressed. A successful rename is posted to
 * AlbumEventBus.pairLiveData as an id and name pair, a toast is shown and the screen closes.
 * Errors and failures only show a toast and leave the screen open.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.iot.component_album.R;

import unnamed.AlbumEventBus;
import unnamed.AlbumRepository;
import unnamed.ImageLoaderManager;

public class AlbumPeopleNameActivity extends BaseAlbumActivity {

    public EditText nameInput;

    public ImageView headerIcon;
    public RelativeLayout backLayout;

    public Integer personId;

    public String personName;
    public String avatarUrl;
    public int star;
    public final String simpleName = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields already hold the name, avatar, id
        // and star when the base class runs its creation steps.
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the launch intent; the keys here must match the ones readIntentExtras reads.
     */
    public static Intent newIntent(Context context, Integer id, String name, String url, int star) {
        Intent intent = new Intent(context, AlbumPeopleNameActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("star", star);
        return intent;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        personName = intent.getStringExtra("name");
        avatarUrl = intent.getStringExtra("url");
        // A missing id reads as 0 and a missing star as 2.
        personId = getIntent().getIntExtra("id", 0);
        star = getIntent().getIntExtra("star", 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_people_name_activity;
    }

    @Override
    public void initView() {
        nameInput = (EditText) findViewById(R.id.et_new_album_name);
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        headerIcon = (ImageView) findViewById(R.id.header_icon);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        // leaving the screen saves the entered name first
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamePerson();
                finish();
            }
        });

        // Only a non-empty name is prefilled, and the cursor then moves to its end so typing
        // appends to it.
        if (!TextUtils.isEmpty(personName)) {
            nameInput.setText(personName);
            Editable editable = nameInput.getText();
            Selection.setSelection(editable, editable.length());
        }

        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key and IME_ACTION_DONE the soft keyboard's done
                // button. Returning true consumes every editor action, including ones that do not
                // trigger a rename.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    renamePerson();
                }
                return true;
            }
        });

        // The same photo drawable stands in while the avatar loads and if it fails.
        ImageLoaderManager.getInstance()
                .load(avatarUrl)
                .placeholder(R.drawable.component_album_ic_photolist_photo)
                .error(R.drawable.component_album_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(headerIcon, true);
    }

    @Override
    public void initData() {
    }

    /**
     * Sends the edited text with the person id and star to the repository. An empty name only
     * shows a toast and sends nothing.
     */
    private void renamePerson() {
        String newName = nameInput.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(getActivityContext(), getString(
                    R.string.component_album_change_personal_album_name_empty),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        final LiveData<Resource<Object>> renameData =
                AlbumRepository.getInstance().renamePerson(personId, newName, star);
        // observeForever is not tied to this activity's lifecycle, so the result still arrives
        // after the back control has already called finish. The success, error and failure paths
        // each remove the observer to end that registration.
        renameData.observeForever(
                new Observer<Resource<Object>>() {
                    @Override
                    public void onChanged(@Nullable Resource<Object> objectResource) {
                        // Captured here because inside the callback below, this refers to the
                        // callback, not the observer that must be removed.
                        final Observer<Resource<Object>> self = this;
                        objectResource.handle(
                                new ResourceToastCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        renameData.removeObserver(self);
                                        // Posts the id and new name so observers of the bus
                                        // receive the rename.
                                        AlbumEventBus.pairLiveData.postValue(new Pair<>(personId,newName));

                                        Toast.makeText(getActivityContext(), getString(
                                                R.string.component_album_change_personal_album_name_ok),
                                                Toast.LENGTH_SHORT
                                        ).show();
                                        finish();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // Does not remove the observer; only the success, error
                                        // and failure paths do.
                                        super.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        renameData.removeObserver(self);
                                        Toast.makeText(getActivityContext(), getString(
                                                R.string.component_album_change_personal_album_name_err),
                                                Toast.LENGTH_SHORT
                                        ).show();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        renameData.removeObserver(self);
                                        Toast.makeText(getActivityContext(), getString(
                                                R.string.component_album_change_personal_album_name_err),
                                                Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                });
                    }
                });
    }

}
