package base;

/**
 * BaseFragment casts the fragment component to this, so the component must implement it.
 */
public interface BaseFragment_GeneratedInjector {
  void bindBaseFragment(BaseFragment baseFragment);
}
