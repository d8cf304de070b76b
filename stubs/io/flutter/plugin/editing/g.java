// Stand-in for Flutter's spell-check plugin, which is not to be had: asks the platform's spell
// checker about the text and replies with its suggestions, or with an error where there is none.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import localization.StringLocalizer;
import channels.Reply;

import java.util.ArrayList;
import java.util.HashMap;

public final class g implements SpellCheckerSession.SpellCheckerSessionListener {
    public final Context context;
    private Reply pending;

    public g(Context context) {
        this.context = context;
    }

    public void a(String locale, String text, Reply result) {
        if (pending != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        TextServicesManager manager = (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        SpellCheckerSession session = manager == null ? null
                : manager.newSpellCheckerSession(null, StringLocalizer.Companion.localeFor(locale), this, true);
        if (session == null) {
            result.error("error", "No spell checker is available on this device.", null);
            return;
        }
        pending = result;
        session.getSentenceSuggestions(new TextInfo[]{new TextInfo(text)}, 5);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        // Unlike Flutter's plugin, which reads only the first sentence result and skips words with
        // no suggestions, this stub walks every result and adds a span for each word, even one
        // with no suggestions.
        ArrayList<HashMap<String, Object>> spans = new ArrayList<>();
        for (SentenceSuggestionsInfo sentence : results) {
            for (int index = 0; index < sentence.getSuggestionsCount(); index++) {
                SuggestionsInfo info = sentence.getSuggestionsInfoAt(index);
                ArrayList<String> suggestions = new ArrayList<>();
                for (int item = 0; item < info.getSuggestionsCount(); item++) {
                    suggestions.add(info.getSuggestionAt(item));
                }
                HashMap<String, Object> span = new HashMap<>();
                span.put("startIndex", sentence.getOffsetAt(index));
                span.put("endIndex", sentence.getOffsetAt(index) + sentence.getLengthAt(index) - 1);
                span.put("suggestions", suggestions);
                spans.add(span);
            }
        }
        Reply result = pending;
        pending = null;
        result.success(spans);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        // Only sentence suggestions are asked for.
    }
}
