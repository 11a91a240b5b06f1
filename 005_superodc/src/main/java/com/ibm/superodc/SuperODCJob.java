package com.ibm.superodc;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Base job in a named family; the control joins the "Super ODC" family to wait for such jobs.
 */
public class SuperODCJob extends Job {
	private String family_name = "Super ODC";

	/** 
	 * Constructor
	 * @param family_name
	 * @param in_name 
	 */
	public SuperODCJob(String family_name, String in_name) {
		super(family_name + " " + in_name);
		this.family_name = family_name;
	}
	/**
	 * Overwrite this method to implement the run method in another thread.
	 * 
	 */
	protected IStatus run(IProgressMonitor monitor) {
		// Returns null; subclasses must override this to do work.
		return null;
	}
	/**
	 * Checks whether the job belongs to the given family.
	 */
	public boolean belongsTo(Object family) {
		// Membership is an exact string match on the family name given to the constructor.
		if (family_name.equals(family))
			return true;
		return false;
	}
}
