// Stand-in for the Panasonic in-flight SDK's shell-app IAvod (not served by any registry): the audio/video on
// demand player that a skin controls. The renderer only hands it on.
package aero.panasonic.inflight.services.shellapp;

interface IAvod {
}
