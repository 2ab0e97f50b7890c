/*
 * Scope annotation: a component marked with it keeps one instance per scoped binding.
 */
package com.ixrerex.android.silkair;

import javax.inject.Scope;

@Scope
public @interface ScreenScope {
}
