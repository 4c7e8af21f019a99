/*
 * An empty interface that declares no members of its own.
 */
package com.mivorio.dev680484.app767226;

public interface BaseContract {
}
