/*
 * Contract that adds nothing to BaseContract; it only gives that type another name.
 */
package com.mivorio.dev680484.app767226;

public interface HelperContract extends BaseContract {

}
