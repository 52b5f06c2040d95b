// Stand-in for androidx.hilt:hilt-work, which no registry here serves: the factory that the
// dependency graph binds for each worker class, keyed by the worker's class name.
package androidx.hilt.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/** Creates one worker with its injected dependencies. */
public interface WorkerAssistedFactory<T extends ListenableWorker> {
  T create(Context appContext, WorkerParameters parameters);
}
