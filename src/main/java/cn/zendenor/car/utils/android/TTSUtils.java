/*
 * Speaks one text aloud as a one-shot object. The constructor starts a TextToSpeech engine only
 * when the speak-alarm preference is on. onInit then selects Chinese and speaks the text, and the
 * engine is shut down once the utterance completes or when setup fails. When the preference is
 * off, no fields are set and nothing is spoken.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class TTSUtils implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	public TTSUtils(Context context, String speakText) {
        if(SharedPreferenceUtils.speekAlarm(context)){
            this.context = context;
            this.speakText = speakText;
            textToSpeech = new TextToSpeech(this.context, this);
        }
	}

	private void shutDown() {
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
	}

	@Override
	public void onInit(int status) {
		// A failed init or an unavailable Chinese language shows a toast and shuts the engine down
		// instead of speaking.
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(Locale.CHINESE);
			if (result == TextToSpeech.LANG_AVAILABLE
					|| result == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
				// The utterance id makes the engine report the end of the text to this listener.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speakText);
				// QUEUE_FLUSH drops anything already queued on this engine before speaking.
				textToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, params);
				textToSpeech.setOnUtteranceCompletedListener(this);
			} else {
				toast("语音引擎不支持中文");
				shutDown();
			}
		} else {
			toast("语音引擎未安装");
			shutDown();
		}
	}

	private void intentInput(Context context) {
		try {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs under this class's name and shows the same message as a toast using the stored context.
	 */
	private void toast(String msg) {
		LogToastUtils.log(getClass(), msg);
		LogToastUtils.toast(context, msg);
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		shutDown();
	}

	TextToSpeech textToSpeech;
	Context context;
	String speakText;
}
