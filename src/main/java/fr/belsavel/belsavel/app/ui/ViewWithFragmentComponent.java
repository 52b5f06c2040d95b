package fr.belsavel.belsavel.app.ui;



/**
 * View scope under a fragment. No view here needs its own bindings.
 */
abstract class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent,
    dagger.hilt.internal.GeneratedComponent {
}
