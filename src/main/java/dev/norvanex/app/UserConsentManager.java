/*
 * Drives the Google User Messaging Platform consent flow and reports each step to native code.
 * requestConsentInfoUpdate fetches consent info, sends the mapped status and, when a form is
 * available, loadConsentForm caches that form. showConsentForm displays the cached form or, if
 * none is cached, starts a new update instead. The static consentInformation, consentForm and
 * requestRunning fields are shared by all of these steps. Library calls are posted to the UI
 * thread, while the native *Bridge callbacks are posted to the GL thread through
 * NorvanexEngine.runOnGLThread.
 */
package dev.norvanex.app;

import android.app.Activity;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEngine;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UserConsentManager
{

	private static final int USER_CONSENT_STATUS_UNKNOW = 0;
	private static final int USER_CONSENT_STATUS_REQUIRED = 1;
	private static final int USER_CONSENT_STATUS_NOT_REQUIRED = 2;
	private static final int USER_CONSENT_STATUS_OBTAINED = 3;

	private static ConsentInformation consentInformation = null;
	private static ConsentForm consentForm = null;
	/**
	 * Set while an info update or a form load is in flight; only requestConsentInfoUpdate checks
	 * it, returning early so overlapping update requests are not started.
	 */
	private static boolean requestRunning = false;

	/**
	 * These wrappers post to the GL thread instead of calling native code from the UI thread,
	 * where the library listeners run.
	 */
	private static void appConsentFormDidDisappear()
	{
		NorvanexEngine.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				appConsentFormDidDisappearBridge();
			}
		});
	}

	private static void appConsentFormLoaded(final boolean loaded)
	{
		NorvanexEngine.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				appConsentFormLoadedBridge(loaded);
			}
		});
	}

	private static void appConsentFormWillAppear()
	{
		NorvanexEngine.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				appConsentFormWillAppearBridge();
			}
		});
	}

	public static boolean hasFormsAvailable()
	{

		// False until requestConsentInfoUpdate has created consentInformation.
		return consentInformation != null ? consentInformation.isConsentFormAvailable() : false;
	}

	public static boolean hasFormsLoaded()
	{
		return consentForm != null;
	}

	public static void loadConsentForm()
	{
		NorvanexActivity activity = (NorvanexActivity)NorvanexEngine.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				NorvanexActivity activity = (NorvanexActivity)NorvanexEngine.getActivity();
				requestRunning = true;
				// Success caches the form and reports loaded(true); failure clears any cached
				// form, reports a request error, then reports loaded(false), in that order.
				UserMessagingPlatform.loadConsentForm(activity.getApplicationContext(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener()
				{
					@Override
					public void onConsentFormLoadSuccess(ConsentForm loadedForm)
					{
						requestRunning = false;
						consentForm = loadedForm;
						appConsentFormLoaded(true);
					}
				}, new UserMessagingPlatform.OnConsentFormLoadFailureListener()
				{
					@Override
					public void onConsentFormLoadFailure(FormError error)
					{
						requestRunning = false;
						consentForm = null;
						userConsentStatusRequestError();
						appConsentFormLoaded(false);
					}
				});
			}
		});
	}

	/**
	 * Implemented in the loaded native library; the three form bridges are called only from the
	 * GL-thread wrappers above.
	 */
	public static native void appConsentFormDidDisappearBridge();

	public static native void appConsentFormLoadedBridge(boolean loaded);

	public static native void appConsentFormWillAppearBridge();

	public static void requestConsentInfoUpdate()
	{
		NorvanexActivity activity = (NorvanexActivity)NorvanexEngine.getActivity();
		// A finishing activity gets no update request, and nothing is reported to native code in
		// that case.
		if (activity.isFinishing())
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (requestRunning)
				{
					return;
				}
				requestRunning = true;
				AppActivity activity = (AppActivity)NorvanexActivity.getContext();
				// Every request marks the user as not under the age of consent.
				ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
				consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
				consentInformation.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener()
				{
					@Override
					public void onConsentInfoUpdateSuccess()
					{
						requestRunning = false;
						updateUserConsentStatus();
						// A successful update with no form available is still reported as a
						// request error, after the status itself has been sent.
						if (consentInformation.isConsentFormAvailable())
						{
							loadConsentForm();
						}
						else
						{
							userConsentStatusRequestError();
						}
					}
				}, new ConsentInformation.OnConsentInfoUpdateFailureListener()
				{
					@Override
					public void onConsentInfoUpdateFailure(FormError error)
					{
						requestRunning = false;
						updateUserConsentStatus();
						userConsentStatusRequestError();
					}
				});
			}
		});
	}

	public static void reset()
	{
		if (consentInformation != null)
		{
			consentInformation.reset();
		}
	}

	public static void showConsentForm()
	{
		NorvanexEngine.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// With no cached form, this call shows nothing and becomes a fresh update request
				// that may load a form for a later call.
				if (consentForm == null)
				{
					requestConsentInfoUpdate();
					return;
				}
				appConsentFormWillAppear();
				NorvanexEngine.getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						AppActivity activity = (AppActivity)NorvanexActivity.getContext();
						consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener()
						{
							@Override
							public void onConsentFormDismissed(FormError error)
							{
								updateUserConsentStatus();
								// The form is dropped after each dismissal, so the next
								// showConsentForm goes through a new update and load.
								consentForm = null;
								appConsentFormDidDisappear();
							}
						});
					}
				});
			}
		});
	}

	public static void showPrivacyOptions()
	{
		final Activity activity = NorvanexEngine.getActivity();
		// Without consent info, showConsentForm runs first (requesting an update when no form is
		// cached), and the privacy options form is still requested below.
		if (consentInformation == null)
		{
			showConsentForm();
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> {
					// A failure to show privacy options falls back to the regular consent form;
					// success reports the form as dismissed.
					if (error != null) {
						UserConsentManager.showConsentForm();
					}
					else {
						UserConsentManager.appConsentFormDidDisappear();
					}
				});
			}
		});
	}

	public static void updateUserConsentStatus()
	{
		boolean canShowAds = false;
		boolean administrateAds = true;
		int userConsentStatus = USER_CONSENT_STATUS_UNKNOW;

		// Map the consent library's raw status codes to the USER_CONSENT_STATUS_* values
		int rawStatus = consentInformation != null ? consentInformation.getConsentStatus() : 0;
		// Example: raw 2 gives REQUIRED with canShowAds and administrateAds both false; raw 1 or 3
		// allow ads; a null consentInformation is read as 0, which keeps UNKNOW and no ads but
		// still permits initialization.
		switch (rawStatus)
		{
			case 0:
				break;

			case 1:
				userConsentStatus = USER_CONSENT_STATUS_NOT_REQUIRED;
				canShowAds = true;
				break;

			case 2:
				userConsentStatus = USER_CONSENT_STATUS_REQUIRED;
				administrateAds = false;
				break;

			case 3:
				userConsentStatus = USER_CONSENT_STATUS_OBTAINED;
				canShowAds = true;
				break;

			default:
				administrateAds = false;
		}

		userConsentStatusChanged(userConsentStatus);
		// When AdMobManager.ADMOB_INITIALIZED is set, only the new canShowAds flag is passed on;
		// otherwise AdMobManager.initialize runs unless the raw status was 2 or an unrecognized
		// code.
		if (AdMobManager.ADMOB_INITIALIZED)
		{
			AdMobManager.userConsentUpdated(canShowAds);
		}
		else if (administrateAds)
		{
			AdMobManager.initialize();
		}
	}

	private static void userConsentStatusChanged(final int userConsent)
	{
		NorvanexEngine.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				updateUserConsentStatusBridge(userConsent);
			}
		});
	}

	private static void userConsentStatusRequestError()
	{
		NorvanexEngine.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				userConsentStatusRequestErrorBridge();
			}
		});
	}

	/**
	 * Native receivers for status changes and request errors; this class calls them only via
	 * runOnGLThread.
	 */
	public static native void updateUserConsentStatusBridge(int status);

	public static native void userConsentStatusRequestErrorBridge();
}
