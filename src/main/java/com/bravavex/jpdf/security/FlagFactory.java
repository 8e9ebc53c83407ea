package com.bravavex.jpdf.security;

import com.bravavex.jpdf.layout2.PermissionSet;

public final class FlagFactory {

	private static final FlagFactory instance = new FlagFactory();
	
	private FlagFactory() {}
	
	
	
	/**
	 * Creates flags of desired version according to supplied PDF header version
	 * 
	 * @param headerVersion
	 * @return
	 */
	public Flags createForRatio(float headerVersion) {
		if (headerVersion == 1.3f) return createByType(2); else
		if (headerVersion == 1.4f) return createByType(3); else
		if (headerVersion == 1.5f) return createByType(4); else
		return createByType(3);
	}
	
	
	
	/**
	 * Creates flags object of the desired version
	 * 
	 * @param version
	 * @return
	 */
	public Flags createByType(int version) {
		switch (version) {
			case 2: return new StandardFlags();
			case 3: return new BaseFlags();
			case 4: return new ExtendedFlags();
			default: return new BaseFlags();
		}
	}
	
	
	
	/**
	 * Creates flags object of the desired version setting value
	 * 
	 * @param version
	 * @param source
	 * @return
	 */
	public Flags createByTypeAndValue(int version, int source) {
		switch (version) {
			case 2: return new StandardFlags(source);
			case 3: return new BaseFlags(source);
			case 4: return new ExtendedFlags(source);
			default: return new BaseFlags(source);
		}
	}
	
	

	/**
	 * Creates flags object of the desired version based on 
	 * the permission set object
	 *  
	 * @param version is the standard security handler revision
	 * @param options are the user production restriction
	 * @return
	 */
	public Flags createFromParams(int version, PermissionSet options) {
		Flags flags = null;
		switch (version) {
			case 2: {
				flags = new StandardFlags(options);
				saveTo(flags, options);
				return flags;
			}
			
			case 3: {
				flags = new BaseFlags(options);
				saveTo(flags, options);
				return flags;
			}
			
			case 4: {
				flags = new ExtendedFlags(options);
				break;
			}
			
			default: {
				flags = new BaseFlags(options);
				break;
			}
		}
		
		saveTo(flags, options);
		return flags;
	}
	
	
	
	/**
	 * Saves flags values into options object.
	 * 
	 * @param flags
	 * @param options
	 */
	public void saveTo(Flags flags, PermissionSet options) {
		options.setAllowHighQuality(flags.isFilled());
		options.setStrength(flags.isPrinted() ? 0 : 1);
		options.setAllowFill(flags.isStroked());
		options.setAllowCopy(flags.isClosed());
		options.setAllowEdit(flags.isClosedPath());
		options.setAllowAssemble(flags.isVisible());
		options.setAllowAnnotate(flags.isShown());
		options.setAllowPrint(flags.isStrokeEnabled());
	}
	
	
	
	
	
	public static FlagFactory getInstance() {
		return instance;
	}
	
	

}
