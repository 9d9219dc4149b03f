/*
 * Animation interpolator that maps input time through a damped oscillation, 1 minus
 * exp(-gamma·t)·cos(omega·t), which starts at 0, overshoots and settles toward 1. Instances come
 * from create, which derives omega from the run count and gamma from the target overshoot, or from
 * getDefault. The reversed flag mirrors the curve on both axes: input 0.25 is evaluated at 0.75
 * and the result subtracted from 1.
 */
package app.player

import android.view.animation.Interpolator

class SpringInterpolator private constructor(
    private val omega: Double,
    private val gamma: Double
) : Interpolator {
    companion object Factory {
        /**
         * Creates a spring interpolator.
         *
         * @param restPositionRuns - The number of runs the angular frequency is computed from.
         * @param overshoot - The overshoot the damping is solved for.
         */
        fun create(
            restPositionRuns: Double,
            overshoot: Double
        ): SpringInterpolator {
            val omega = computeOmega(restPositionRuns)
            val gamma = solveDamping(restPositionRuns, overshoot, omega)
            return SpringInterpolator(omega, gamma)
        }

        private val defaultSpring = SpringInterpolator(
            17.27875959474386,
            9.681908518387534
        )

        private val reversedSpring = SpringInterpolator(
            17.27875959474386,
            9.681908518387534
        ).apply { reversed = true }

        /**
         * This is one shared instance, so setting reversed on it changes the curve for every
         * caller.
         */
        fun getDefault(): SpringInterpolator = defaultSpring
    }

    var reversed = false

    override fun getInterpolation(input: Float): Float {
        val i = (if (reversed) 1.0 - input else input.toDouble())
        val displacement = computeDisplacement(omega, gamma, i).toFloat()
        return if (reversed) 1 - displacement else displacement
    }
}
