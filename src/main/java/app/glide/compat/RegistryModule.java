/*
 * Deprecated union of RegistrationModule and ComponentRegistrar, so implementers must provide both
 * hooks.
 */
package app.glide.compat;

@Deprecated
public interface RegistryModule extends RegistrationModule, ComponentRegistrar {

}
