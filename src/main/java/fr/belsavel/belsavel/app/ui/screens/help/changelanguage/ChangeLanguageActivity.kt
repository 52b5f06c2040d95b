/*
 * Builds a single-choice list of the LanguageUtils.Language entries at runtime, with the saved
 * language checked. A list position maps straight to the entry of the same index in values(), so
 * the names and the languages must stay in the same order.
 */
package fr.belsavel.belsavel.app.ui.screens.help.changelanguage

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import app.date.LanguageUtils
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartActivity
import java.util.Locale

/**
 * Lists the app's languages, each named in itself. The one picked is saved and the start screen
 * is shown again, alone in its task, in that language.
 */
class ChangeLanguageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.start_change_language)

        val languageUtils = LanguageUtils(application)
        val languages = LanguageUtils.Language.values()
        // Each name is written in its own locale: a code such as fr gives français, then Français
        // once the first letter is title-cased.
        val names = languages.map { language ->
            val locale = Locale(language.code)
            locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
        }

        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.setItemChecked(languages.indexOfFirst { it.code == languageUtils.getLanguage() }, true)
        listView.setOnItemClickListener { _, _, position, _ ->
            languageUtils.saveLanguage(languages[position].code)
            startActivity(Intent(this, StartActivity::class.java).apply {
                // Clearing the task removes every screen built before the change.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
            finish()
        }
        // The list goes into the base layout's content container instead of a layout of its own.
        findViewById<android.view.ViewGroup>(R.id.content).addView(listView)
    }
}
