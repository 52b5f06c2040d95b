package app.io

/**
 * A store of preferences that a storage hook may watch. Its users read no member of it, so a hook
 * that does nothing (NoOpStorageHook) satisfies it as it is.
 */
interface PrefsStore
