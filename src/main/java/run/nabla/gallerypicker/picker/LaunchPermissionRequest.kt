/*
 * Wraps an Accompanist PermissionState as a plain callback; each call launches the system
 * permission request for that state.
 */
package run.nabla.gallerypicker.picker

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class LaunchPermissionRequest(private val mediaPermissionState: PermissionState): () -> Unit {
   override fun invoke() = mediaPermissionState.launchPermissionRequest()
}
