/*
 * Runs on IntentService's worker thread for each queued intent. Only a "consRead" notification
 * type triggers work, which asks the server through Retrofit to mark the consultation in the
 * "consId" extra as read.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.list;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultationStatusNotfiyServerService extends IntentService {

	public ConsultationStatusNotfiyServerService() {
		super("ConsultationStatusNotfiyServerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String notificationType = extras.getString("notificationType");
			if ((notificationType != null) &&
					(notificationType.equals("consRead")))
			{
				// enqueue returns at once, so the request completes after onHandleIntent returns,
				// and neither callback acts on the outcome.
				RetrofitTelepathClient.Companion.createApi().markConsultationAsRead(extras.getInt("consId")).enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {

					}
				});
			}
		}

	}
}
