package obnefen.fourk.pages;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import obnefen.fourk.models.LanguageModel;

/**
 * Gson type of the languages.json asset: a list of LanguageModel (SplashActivity.prepareApp).
 */
public final class LanguageListToken extends TypeToken<List<LanguageModel>> {
}
