package chatrooms;

import analytics.ImageManager;
import app.date.DateUtils;
import app.remoteconfig.SettingsStore;
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;

/**
 * Static setters that write straight into the fragment's fields; there is no null check, and each
 * call overwrites the last value.
 */
public final class ChatRoomsFragmentInjector {
  public static void injectStateManager(ChatRoomsFragment instance, SettingsStore stateManager) {
    instance.stateManager = stateManager;
  }

  public static void injectImageManager(ChatRoomsFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectPreferences(ChatRoomsFragment instance, DateUtils preferences) {
    instance.preferences = preferences;
  }
}
