package localization

import android.content.Context

import java.util.Locale

/** Reads the app's strings from context's resources. */
class StringLocalizer(val context: Context) {
    companion object {
        /** A locale from a tag such as "de", "pt-BR" or "pt_BR". */
        fun localeFor(tag: String): Locale = Locale.forLanguageTag(tag.replace('_', '-'))
    }
}
