/*
 * Sets up Baidu text-to-speech for a Chinese female voice and speaks text through it. The
 * constructor runs init, which asks the ModelManager for a matching local model. If one is found,
 * getPath configures the synthesizer at once. If not, and a network is connected, the first server
 * model is downloaded, and DownListener.onFinish calls getPath after a successful download.
 * mSpeechSynthesizer is the only shared state: it stays null until getPath runs, and speak does
 * nothing until then. SpeechListener only logs synthesis and playback events.
 */
package cn.brarano.baidu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.BasicHandler;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelInfo;
import com.baidu.tts.client.model.ModelManager;
import com.baidu.tts.client.model.OnDownloadListener;

import java.util.List;

public class BaiduTTSUtils {

	Context	context;
	/**
	 * Any Exception from init is printed rather than thrown, so construction completes and the
	 * instance just has no synthesizer.
	 */
	public BaiduTTSUtils(Context context) {
		this.context = context;
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Returns true at the first network from getAllNetworkInfo that is both CONNECTED and
     * available. A null array, or no such network, gives false.
     */
    private boolean isConnected(Context context) {
    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo []allNetInfos = connectivityManager.getAllNetworkInfo();
    	if(allNetInfos!=null){
    		for(NetworkInfo netInfo:allNetInfos){
    			if((netInfo.getState()==NetworkInfo.State.CONNECTED)&&netInfo.isAvailable()){
    				return true;
    			}
    		}
    	}
    	return false;
    }
	
	private void init() {
		// The same conditions, Chinese language and female gender, filter both the local and the
		// server lookup.
		ModelManager mModelManager = new ModelManager(context);
		Conditions conditions = new Conditions();
		conditions.appendLanguage("chn");
		conditions.appendGender("female");

		BasicHandler<ModelBags> result = mModelManager.getLocalModels(conditions);
		// A null or empty local result sends the lookup to the server, when online; offline, no
		// synthesizer is made for the lifetime of this instance. Only the first matching model is
		// used in either branch.
		if (result.get() == null || result.get().isEmpty()) {
			if (isConnected(context)) {
				BasicHandler<ModelBags> server = mModelManager.getServerModels(conditions);
				List<ModelInfo> bags = server.get().getModelInfos();
				if (bags.size() > 0) {
					ModelInfo info = bags.get(0);
					// The synthesizer is not configured here; it is configured from
					// DownListener.onFinish once the download ends.
					mModelManager.download(info.getServerId(), new DownListener(mModelManager));
				}
			}
		} else {
			List<ModelInfo> bags = result.get().getModelInfos();
			if (bags.size() > 0) {
				ModelInfo info = bags.get(0);
				getPath(mModelManager, info.getServerId());
			}
		}
	}

	/**
	 * Resolves the text and speech model file paths for serverId, then configures the synthesizer
	 * with those paths, the listener, credentials, speaker "0" and the default mix mode. It then
	 * authorizes in MIX mode and initializes. A failed authorization is only logged, and initTts
	 * still runs. mSpeechSynthesizer is assigned before authorization, so speak uses it whatever
	 * the auth result.
	 */
	private void getPath(ModelManager modelManager, String serverId) {
		String modelTextFile = modelManager.getTextModelFileAbsPath(serverId);
		String modelSpeechFile = modelManager.getSpeechModelFileAbsPath(serverId);
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(context);
		mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechListener());

		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, modelTextFile); // 设置模型文件所在路径
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelSpeechFile);// 设置模型文件所在路径

		mSpeechSynthesizer.setAppId("YOUR_APP_ID");
		mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

		// All parameters are set before auth and initTts, so both see the configured model paths
		// and credentials.
		AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
		if (authInfo.isSuccess()) {
			log("auth success");
		} else {
			String errorMsg = authInfo.getTtsError().getDetailMessage();
			log("auth failed errorMsg=" + errorMsg);
		}

		mSpeechSynthesizer.initTts(TtsMode.MIX);

	}

	/**
	 * Null until getPath runs, either from init for a local model or from a successful download
	 * callback.
	 */
	private SpeechSynthesizer mSpeechSynthesizer;

	private void log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}

	/**
	 * Text passed in before the synthesizer exists is silently dropped.
	 */
	public void speak(String text) {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.speak(text);
		}
	}

	/**
	 * Logs each callback with its string argument. The audio bytes and the integer arguments are
	 * not used.
	 */
	private class SpeechListener implements SpeechSynthesizerListener {
		@Override
		public void onSynthesizeStart(String s) {
			log("onSynthesizeStart:" + s);
		}

		@Override
		public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
			log("onSynthesizeDataArrived:" + s);

		}

		@Override
		public void onSynthesizeFinish(String s) {
			log("onSynthesizeFinish:" + s);

		}

		@Override
		public void onSpeechStart(String s) {
			log("onSpeechStart:" + s);
		}

		@Override
		public void onSpeechProgressChanged(String s, int i) {
			log("onSpeechProgressChanged:" + s);

		}

		@Override
		public void onSpeechFinish(String s) {
			log("onSpeechFinish:" + s);

		}

		@Override
		public void onError(String s, SpeechError speechError) {
			log("onError:" + s + "," + speechError.toString());

		}
	}

	/**
	 * Keeps the ModelManager created in init so that the finish callback can resolve file paths
	 * for the downloaded model.
	 */
	private class DownListener implements OnDownloadListener {
		private ModelManager mModelManager;

		public DownListener(ModelManager modelManager) {
			mModelManager = modelManager;
		}

		@Override
		public void onProgress(String serverId, long written, long total) {
			log("onProgress:" + serverId + "," + written + "," + total);
		}

		@Override
		public void onStart(String serverId) {
			log("onFinish:" + serverId);

		}

		@Override
		public void onFinish(String serverId, int errorCode) {
			log("onFinish:" + serverId + "," + errorCode);
			// The id given to this callback is used as the model's server id to look up its files;
			// a download that failed (a result other than 0) leaves no files to use.
			if (errorCode == 0) {
				getPath(mModelManager, serverId);
			}

		}
	}

}
