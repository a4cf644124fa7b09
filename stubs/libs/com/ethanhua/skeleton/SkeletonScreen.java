package com.ethanhua.skeleton;

/**
 * Replacement of skeleton's SkeletonScreen (com.ethanhua:skeleton is not served): the app only
 * declares a field of this type and never uses it, so it has no members.
 */
public interface SkeletonScreen {
}
