package com.ixrerex.tripstore.client;

/**
 * An overridden/updated Leg.
 * The Leg may contains duplicate information from OriginalLeg as the Leg is overridden.
 * In case there is need to check the baseline information the OriginalLeg should be checked.
 *
 */
public class Leg extends OriginalLeg {

	private static final long serialVersionUID = 1L;
	private OriginalLeg originalLeg;

	public Leg() {
		super();
	}

	/**
	 * The inherited fields are copied by the superclass constructor. The baseline leg is copied
	 * separately, so edits to the copy never reach the source's original leg.
	 */
	public Leg(Leg leg) {
		super(leg);
		if (leg.getOriginalLeg() != null) {
			originalLeg = new OriginalLeg(leg.getOriginalLeg());
		}
	}

	/**
	 * 
	 * @return original (baseline) schedule of this leg
	 */
	public OriginalLeg getOriginalLeg() {
		return originalLeg;
	}

	public void setOriginalLeg(OriginalLeg originalLeg) {
		this.originalLeg = originalLeg;
	}

	public boolean hasOriginalLeg() {
		return originalLeg != null;
	}

	@Override
	public String toString() {
		return "Leg [leg=" + super.toString() + ", originalLeg=" + originalLeg + "]";
	}

}
