package app.date

import android.app.Application

/**
 * The installed app as the DI graph hands it to the repositories that were built with it
 * (AppModule.provideAppInfo).
 */
class AppInfoUtils(application: Application)
