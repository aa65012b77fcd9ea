/* Stand-in for the Leonids particle library (com.plattysoft.leonids; no registry serves it): a change
 * of a particle over its life. The stand-in keeps modifiers but moves no particle. */
package com.plattysoft.leonids.modifiers;

public interface ParticleModifier {
}
