/*
 * Implements PrefsStore with an empty body, adding no behavior of its own.
 */
package app.io

class NoOpStorageHook : PrefsStore {


}
