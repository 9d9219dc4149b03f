package app.player

import kotlin.math.pow

/**
 * Gets the angular frequency, given the number of runs.
 */
fun computeOmega(restPositionRuns: Double): Double {
    // Zero runs gives 1.5 pi, about 4.712; each extra run adds pi, so 2 runs gives 3.5 pi.
    return Math.PI * 2.0 * (3.0 / 4.0 + restPositionRuns / 2.0)
}

/**
 * Solves for a value of the damping constant such that the distance of the first peak approximates overshoot,
 *     stepping it by 0.01 as long as the difference keeps shrinking.
 *
 * @param overshoot desired distance in world units that the spring passes the end of the spring
 */
fun solveDamping(restPositionRuns: Double, overshoot: Double, omega: Double): Double {
    // Initial guess makes exp(-gamma * pi / omega) equal overshoot; overshoot must be above zero
    // for the log to be finite.
    var gamma = -Math.log(overshoot) / (Math.PI / omega)
    val initialPeakTime = computePeakTime(omega, gamma)
    var displacementDiff = Math.abs(overshoot - computeDisplacement(omega, gamma, initialPeakTime))
    val delta = if (computeDisplacement(omega, gamma, initialPeakTime) - overshoot > 0) 1 else -1
    while (true) {
        val newGamma = gamma + delta * 0.01
        val newDisplacement = computeDisplacement(omega, gamma, computePeakTime(omega, gamma))
        val newDisplacementDiff = Math.abs(overshoot - (newDisplacement - 1))
        // Stops at the first step that does not shrink the difference.
        if (newDisplacementDiff < displacementDiff) {
            gamma = newGamma
            displacementDiff = newDisplacementDiff
            continue
        }
        break
    }
    return gamma
}

/** Computes the time of the first peak in the damped sinusoid oscillation */
fun computePeakTime(omega: Double, gamma: Double): Double {
    val factor = 2.0 * Math.atan((omega / gamma) - Math.sqrt(gamma.pow(2.0) + omega.pow(2.0)) / gamma)
    return factor / omega + Math.PI / omega
}

/** Computes the displacement from the origin for a damped sinusoid oscillator */
fun computeDisplacement(omega: Double, gamma: Double, time: Double): Double {
    // At time 0 this is 0 and it settles at 1; at time pi / omega it is 1 + exp(-gamma * pi /
    // omega).
    return 1.0 - Math.exp(-gamma * time) * Math.cos(omega * time)
}
