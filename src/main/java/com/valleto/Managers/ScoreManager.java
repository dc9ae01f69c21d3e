package com.valleto.Managers;

/**
 * Shared holder of the last game's score, which the share message reads.
 */
public class ScoreManager {

	static ScoreManager _sharedScoreManager;

	int currentScore;

	public static ScoreManager sharedScoreManager() {
		if (_sharedScoreManager == null) {
			_sharedScoreManager = new ScoreManager();
		}
		return _sharedScoreManager;
	}

	public void setCurrentScore(int score) {
		currentScore = score;
	}

	public int getCurrentScore() {
		return currentScore;
	}
}
