/*
 * Collects free-text feedback and a reply address, then sends them through a shared FeedbackClient
 * while a progress dialog shows. A contacts loader prefills the address field. Once READ_CONTACTS
 * is granted for request code 2, the loader reads email rows from the device owner's profile. If
 * there are none, it falls back to account names that look like addresses. One field tracks
 * dialogs, and dismissDialog runs before each new dialog is stored, so only the latest is kept.
 * Each send also carries a short Google Play services status string.
 */
package com.norsalix.art.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixvonix.lib.FeedbackClient;
import com.ixvonix.lib.FeedbackErrorClickListener;
import com.ixvonix.lib.FeedbackSendCallback;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.request.Empty;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

import retrofit2.Call;

public class FeedbackActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	public ConstraintLayout rootView;
	public AppCompatEditText feedbackContent;
	public AppCompatEditText feedbackEmail;
	public static final int SUCCESS_CODE = 0;
	/**
	 * Holds whichever dialog was shown last, either the empty-content alert or the progress
	 * dialog. dismissDialog closes it if it is still showing and then clears it.
	 */
	public Dialog currentDialog;

	/**
	 * Turns a Google Play services availability code into a readable name for the feedback
	 * metadata. For example, 7 gives NETWORK_ERROR, while 12 or any other unlisted value gives
	 * UNKNOWN_ERROR_CODE(12) and so on.
	 */
	public static String errorCodeName(final int code) {
		switch (code) {
			case 0:
				return "SUCCESS";
			case 1:
				return "SERVICE_MISSING";
			case 2:
				return "SERVICE_VERSION_UPDATE_REQUIRED";
			case 3:
				return "SERVICE_DISABLED";
			case 4:
				return "SIGN_IN_REQUIRED";
			case 5:
				return "INVALID_ACCOUNT";
			case 6:
				return "RESOLUTION_REQUIRED";
			case 7:
				return "NETWORK_ERROR";
			case 8:
				return "INTERNAL_ERROR";
			case 9:
				return "SERVICE_INVALID";
			case 10:
				return "DEVELOPER_ERROR";
			case 11:
				return "LICENSE_CHECK_FAILED";
			case 13:
				return "CANCELED";
			case 14:
				return "TIMEOUT";
			case 15:
				return "INTERRUPTED";
			case 16:
				return "API_UNAVAILABLE";
			case 17:
				return "SIGN_IN_FAILED";
			case 18:
				return "SERVICE_UPDATING";
			case 19:
				return "SERVICE_MISSING_PERMISSION";
			case 20:
				return "RESTRICTED_PROFILE";
			default:
				return "UNKNOWN_ERROR_CODE(" + code + ")";
		}
	}

	public void dismissDialog() {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
		// Cleared even when the dialog had already closed, so the field never keeps a closed
		// dialog.
		currentDialog = null;
	}

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final Toolbar toolbar = findViewById(R.id.tool_bar);
		rootView = findViewById(R.id.root_view);
		feedbackContent = findViewById(R.id.feedback_content);
		feedbackEmail = findViewById(R.id.feedback_email);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public void onRequestPermissionsResult(final int requestCode,
	                                                 @NonNull final String[] permissions,
	                                                 @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 2 is the contacts permission request. The loader starts only after a fresh
		// permission check confirms the grant; grantResults is not read.
		if (requestCode == 2) {
			final int readContactsPermissionFlag = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
			if (readContactsPermissionFlag == PackageManager.PERMISSION_GRANTED) {
				// Loader id 0 with no args. onCreateLoader ignores both, so this always builds the
				// profile email query.
				LoaderManager.getInstance(this).initLoader(0, null, this);
			}
		}
	}

	/**
	 * Queries the data rows of the device owner's own profile and keeps only email rows through
	 * the mimetype selection. It sorts primary addresses first, so fillEmail picks the primary one
	 * when there is one.
	 */
	@NonNull @Override public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		return new CursorLoader(FeedbackActivity.this,
		                        Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
		                                             ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
		                        new String[]{Email.DATA, Email.IS_PRIMARY},
		                        "mimetype = ?", new String[]{Email.CONTENT_ITEM_TYPE},
		                        Email.IS_PRIMARY + " DESC");
	}

	@Override public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
		} else if (item.getItemId() == R.id.action_send) {
			final String userEmail = feedbackEmail.getText().toString();
			final String content = feedbackContent.getText().toString();
			// An empty address field is sent as the placeholder anonymous address. An empty
			// content field is rejected below instead and nothing is sent.
			final String email = TextUtils.isEmpty(userEmail)? "anonymous@anonymous.com" : userEmail;
			// Empty feedback shows an alert whose OK button goes to FeedbackErrorClickListener
			// with the content field.
			if (TextUtils.isEmpty(content)) {
				final AppCompatEditText finalFeedbackContent = feedbackContent;
				final String message = getString(R.string.error_feedback_content);
				final AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.action_ok,
				                          new FeedbackErrorClickListener(FeedbackActivity.this,
				                                                         finalFeedbackContent));
				Dialog dialog = builder.create();
				// The previous dialog is closed before the new one is stored, so at most one
				// tracked dialog is on screen.
				dismissDialog();
				currentDialog = dialog;
				dialog.show();
			} else {
				// The metadata ends up as, say, playService:SUCCESS when the availability check
				// returns 0. If the check throws, the string stays empty and the feedback is still
				// sent.
				final StringBuilder extraInfo = new StringBuilder();
				try {
					final String playServiceStatus =
							errorCodeName(GoogleApiAvailability.getInstance()
							                                   .isGooglePlayServicesAvailable(
									                                   getApplicationContext()));
					extraInfo.append("playService")
					         .append(':')
					         .append(playServiceStatus);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// If sendFeedback throws JSONException, the progress dialog is never created and
				// only the stack trace is printed.
				try {
					FeedbackClient client;
					// The shared client is created lazily under the class lock, so only one
					// instance is built. Its context and converter factory are overwritten on
					// every send.
					synchronized (FeedbackClient.class) {
						if (FeedbackClient.instance == null) {
							FeedbackClient.instance = new FeedbackClient();
						}
						client = FeedbackClient.instance;
					}
					client.context = getApplicationContext();
					client.converterFactory = LoganSquareConverterFactory.create();
					// Content and address are each passed twice, in the order content, email,
					// email, content, followed by the metadata string.
					final Call<Empty> call = client.sendFeedback(content, email, email, content,
					                                             extraInfo.toString());
					//Show a loading dialog here
					final ProgressDialog progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.sending));
					dismissDialog();
					currentDialog = progressDialog;
					progressDialog.show();
					// The request runs asynchronously, and FeedbackSendCallback is given this
					// activity for the response.
					call.enqueue(new FeedbackSendCallback(this));
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The superclass is still called for every item, including the two handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
		// A null cursor leaves the email field untouched.
		if (cursor == null) {
			return;
		}
		final List<String> emails = new ArrayList<>();
		// Rows arrive primary-first because of the sort order set in onCreateLoader.
		while (cursor.moveToNext()) {
			final String emailAddress = cursor.getString(cursor.getColumnIndex(Email.DATA));
			emails.add(emailAddress);
		}
		if (emails.size() > 0) {
			fillEmail(emails);
		} else {
			// Fallback for when the profile has no email. Account names matching the platform
			// email pattern are read, but only when GET_ACCOUNTS is granted. Any exception leaves
			// this list empty.
			final List<String> accountsEmail = new ArrayList<>();
			try {
				boolean contactPermission =
						(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) ==
						 PackageManager.PERMISSION_GRANTED);
				if (contactPermission) {
					final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					final AccountManager am = AccountManager.get(this);
					final Account[] accounts = am.getAccounts();
					for (final Account account : accounts) {
						if (emailPattern.matcher(account.name).matches()) {
							accountsEmail.add(account.name);
						}
					}
				}
			} catch (final Exception e) {
			}
			emails.addAll(accountsEmail);
			if (Log.isLoggable("Feedback", Log.VERBOSE)) {
				for (String email : emails) {
				}
			}
			fillEmail(emails);
		}
	}

	public final void fillEmail(final List<String> emails) {
		if (emails.size() > 0) {
			final String targetEmail = emails.get(0);
			if (!TextUtils.isEmpty(targetEmail)) {
				feedbackEmail.setText(targetEmail);
			}
		}
	}


}
