/*
 * Drives a third-person M3G camera that orbits the player at a set distance and eases toward a yaw
 * taken from the player's heading. The constructor builds the perspective camera. update runs once
 * per frame: it places the shared transform on a horizontal circle around the player and aims it
 * at a point offset from the player. It then adds a fading side-to-side shake when one is active.
 */
package unnamed;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class CameraController {

	public float distance = GameScreen.cameraDistance;
	private float targetOffsetX = GameScreen.cameraOffsetX;
	private float targetOffsetY = GameScreen.cameraOffsetY;

    Camera camera = null;
	/**
	 * Static, so every instance shares one transform; each new controller replaces it.
	 */
	static Transform cameraTransform;

	private float[] lookOffset = TransformUtils.newVector(2.35f, 1.35f, 0f);

	/**
	 * Shake state is set from outside. shakeStartTime must come from System.currentTimeMillis,
	 * because update measures elapsed time against that clock.
	 */
	boolean shaking = false;
	int shakeDuration;
	long shakeStartTime;
	private boolean shakeToggle;
	float shakeAmount;


    private float yaw = 90f, height = 0f;


    int yawOffset = 0;

    public CameraController() {
        cameraTransform = new Transform();
        setupCamera();
    }

    public void setupCamera() {

        camera = new Camera();
		TransformUtils.translateByVector(cameraTransform, lookOffset);
		TransformUtils.rotateXyz(cameraTransform, -15f, 0f, 0f);
        // Width is cast to float before dividing, so the aspect ratio is not truncated by integer
        // division.
        camera.setPerspective(60.0f, (float)Game.screenWidth/Game.screenHeight, 0.1f, GameScreen.farPlane);
    }

    public void update() {
        float targetYaw = GameScreen.player.heading + 90f + yawOffset;
		float targetHeight = GameScreen.player.position[1] + targetOffsetY;

		// Yaw eases toward the target by a 0.1 × deltaTime fraction and height by 0.5 × deltaTime,
		// so height settles faster than yaw.
		yaw = Trig.lerp(yaw, targetYaw, 1f * .1f * GameScreen.deltaTime);
		height = Trig.lerp(height, targetHeight, 1f * .5f * GameScreen.deltaTime);


		TransformUtils.setTranslationVector(cameraTransform, GameScreen.player.position);
		// Moves the camera distance units from the player at angle yaw in the x-z plane, with
		// height added on top of the player's y.
		TransformUtils.translateBy(cameraTransform, -Trig.cos(yaw) * distance,
				height,
				Trig.sin(yaw) * distance);


		float[] targetPos = new float[] {GameScreen.player.position[0], GameScreen.player.position[1], GameScreen.player.position[2]};
        targetPos[0] += targetOffsetX * Trig.cos(yaw);
        targetPos[2] += -5f * Trig.sin(yaw);

		float[] pos = new float[3];
		TransformUtils.getTranslation(cameraTransform, pos);

		TransformUtils.lookAt(cameraTransform, pos, targetPos);


		if (shaking) {
			int shakeRunTime = (int)(System.currentTimeMillis() - shakeStartTime);
			if (shakeRunTime < shakeDuration) {

				if (shakeToggle) {
					shakeToggle = false;
					// Each frame flips the rotation sign, giving a jitter. Its size eases from
					// shakeAmount toward 0 as t = runTime / duration rises; at 250 ms of a 500 ms
					// shake, t is 0.5.
					TransformUtils.rotateXyz(cameraTransform, 0f, Trig.lerp(shakeAmount, 0f, (float)shakeRunTime / shakeDuration), Trig.lerp(shakeAmount, 0f, (float)shakeRunTime / shakeDuration));
				}
				else {
					shakeToggle = true;
					TransformUtils.rotateXyz(cameraTransform, 0f, -Trig.lerp(shakeAmount, 0f, (float)shakeRunTime / shakeDuration), -Trig.lerp(shakeAmount, 0f, (float)shakeRunTime / shakeDuration));
				}
			} else {
				shaking = false;
			}
		}
	}
}
