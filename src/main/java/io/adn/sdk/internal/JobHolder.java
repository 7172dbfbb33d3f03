/*
 * Mutable slot for a coroutine Job; it is null until one is assigned.
 */
package io.adn.sdk.internal;

import kotlinx.coroutines.Job;

public final class JobHolder {

    public Job job;
}
