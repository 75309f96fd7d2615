/*
 * Stand-in for the host's component router (not rebuilt): the base of an extension component.
 */
package com.haowanyou.router.component;

public abstract class ExtendServiceComponent extends BaseServiceComponent {
}
