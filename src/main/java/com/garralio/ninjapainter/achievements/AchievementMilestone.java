package com.garralio.ninjapainter.achievements;

public class AchievementMilestone extends Achievement {
	public int currentAmount = 0;
	public int goal = 0;
	private String text;

	// text is built as "<name> <goal> <unit>", with the word form adjusted to the goal
	public AchievementMilestone(int goal, String name, String unit) {
		this.goal = goal;

		if (goal == 1) {
			if (unit.equals("levels"))
				unit = "level";

			if (unit.equals("уровней"))
				unit = "уровень";
		}

		if (name.equals("Смените цвет") || name.equals("Прыгните")) {
			// Goal 3 takes "раза" and any other goal "раз", replacing the unit passed in.
			switch (goal) {
			case 3:
				unit = "раза";
				break;
			default:
				unit = "раз";
			}
		}

		text = name + " " + goal + " " + unit;
	}

	@Override
	public int getPercentage() {
		// Integer division truncates, e.g. 2 of 3 gives 66; goal must not be 0.
		return currentAmount * 100 / goal;
	}

	@Override
	public String getName() {
		return text;
	}

	// we got the achievement
	@Override
	public boolean checkComplete() {
		// True only on the first call that reaches goal; later calls return false.
		if (currentAmount >= goal) {
			if (done)
				return false;
			else {
				done = true;
				return true;
			}
		}

		return false;
	}
}
