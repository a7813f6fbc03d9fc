/*
 * Holds a fixed in-memory catalog of early-learning activities, grouped by learning area, and a
 * lookup that filters the catalog by area. Each entry is built through a private helper that
 * passes its arguments by position to the Activity constructor. Each entry pairs an ActivityType
 * with a payload whose shape suits that type: tap rounds, match pairs, sort bins, ordered items,
 * story pages, song lines, count rounds, trace glyphs or memory values. The list is built once,
 * when the object is first used, and is read-only after that. byArea scans the list on every call
 * and keeps the order in which entries were added. Nothing here checks that type and payload
 * agree, that ids are unique, or that the success text matches the payload size; these hold only
 * because the entries are written that way.
 */
package com.zalrolix.ubumenyi

/**
 * As a Kotlin object, Catalog has a single shared instance. The activities list is therefore
 * computed once, and every caller reads the same list.
 */
object Catalog {
    /**
     * Passes all eight arguments straight to Activity in the same order. Five of them are Strings,
     * so if the order of Activity's parameters changes, this call would still compile while
     * silently swapping text fields such as title and objective.
     */
    private fun activity(
        id: String, area: LearningArea, title: String, objective: String,
        instruction: String, type: ActivityType, payload: Payload, success: String
    ) = Activity(id, area, title, objective, instruction, type, payload, success)

    /**
     * buildList runs the add calls in source order and returns a read-only List, so entries
     * appear, and come back from byArea, exactly in the order written. The shown entries number
     * 54: 13 Discovery, 12 Numeracy, 8 English, 7 Arts, 7 Physical and 7 Social. Each id prefix
     * matches its section's area. In every entry the ActivityType matches the payload class (for
     * example TAP_IDENTIFY with TapIdentifyPayload), but the payload parameter is typed as
     * Payload, so a mismatch would still compile.
     */
    val activities: List<Activity> = buildList {
        // ================= DISCOVERY =================
        add(activity("dis_extfamily", LearningArea.DISCOVERY, "My Extended Family",
            "Identify extended family members (Discovery: family & relationships).",
            "Tap the family member I name.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Find the grandmother.", listOf(Option("👵","Grandmother",true), Option("👨","Father",false), Option("👶","Baby",false))),
                TapRound("Find the grandfather.", listOf(Option("👴","Grandfather",true), Option("👩","Mother",false), Option("👧","Sister",false))),
                TapRound("Who is the aunt?", listOf(Option("👩‍🦰","Aunt",true), Option("👦","Brother",false), Option("👴","Grandfather",false))),
                TapRound("Who is the uncle?", listOf(Option("🧔","Uncle",true), Option("👵","Grandmother",false), Option("👶","Baby",false)))
            )), "Identify 3 of 4."))

        // Five pairs whose right-hand senses are all different, so each body part has exactly one
        // target. The success text "Match 4 of 5" is plain text and is not derived from the list
        // size, so adding or removing a pair means editing it by hand.
        add(activity("dis_senses", LearningArea.DISCOVERY, "The Five Senses",
            "Know sense organs and their use (Discovery: my body & senses).",
            "Tap a sense, then tap what we use it for.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the body part to its sense.", listOf(
                MatchItem("👁️","Eyes","See"), MatchItem("👂","Ears","Hear"),
                MatchItem("👃","Nose","Smell"), MatchItem("👅","Tongue","Taste"),
                MatchItem("✋","Hand","Touch"))), "Match 4 of 5."))

        // Eyes and See also appear in dis_senses with a different emoji. The entries share no
        // objects, so changing one does not affect the other.
        add(activity("dis_bodyfunc", LearningArea.DISCOVERY, "What Does It Do?",
            "Know body parts and their functions (Discovery: my body).",
            "Tap a body part, then tap what it helps us do.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the body part to its job.", listOf(
                MatchItem("🦵","Legs","Walk"), MatchItem("✋","Hands","Hold"),
                MatchItem("👀","Eyes","See"), MatchItem("👄","Mouth","Eat"))), "Match 3 of 4."))

        // The third argument of each SortItem must be one of the two bin names and spelled the
        // same way. Here three items go to Healthy and two to Not Healthy, which gives the five
        // items counted in "Sort 4 of 5".
        add(activity("dis_healthyhabit", LearningArea.DISCOVERY, "Healthy or Not?",
            "Choose healthy behaviours (Discovery & Health: healthy habits).",
            "Put each picture in Healthy or Not Healthy.", ActivityType.SORT,
            SortPayload("Sort the habits.", listOf("Healthy","Not Healthy"), listOf(
                SortItem("🪥","Brushing teeth","Healthy"), SortItem("🛁","Bathing","Healthy"),
                SortItem("🍬","Too many sweets","Not Healthy"), SortItem("🧼","Washing hands","Healthy"),
                SortItem("👕","Dirty clothes","Not Healthy"))), "Sort 4 of 5."))

        // The four SeqItems are listed in growth order, from seed to big tree, which matches the
        // prompt. The success text allows one item out of place.
        add(activity("dis_plantneeds", LearningArea.DISCOVERY, "What Plants Need",
            "Know plants are living and their needs (Discovery: plants).",
            "Order how a plant grows.", ActivityType.SEQUENCE,
            SequencePayload("Order the plant's growth.", listOf(
                SeqItem("🌰","Seed"), SeqItem("🌱","Sprout"),
                SeqItem("🌿","Small plant"), SeqItem("🌳","Big tree"))), "Order 3 of 4."))

        // The bins are balanced: Cow, Goat and Chicken go to Village, and Lion, Elephant and
        // Monkey go to Forest, for six items against "Sort 5 of 6".
        add(activity("dis_wild", LearningArea.DISCOVERY, "Domestic or Wild?",
            "Distinguish domestic and wild animals (Discovery: animals).",
            "Put each animal in Village or Forest.", ActivityType.SORT,
            SortPayload("Sort the animals.", listOf("Village","Forest"), listOf(
                SortItem("🐄","Cow","Village"), SortItem("🐐","Goat","Village"),
                SortItem("🦁","Lion","Forest"), SortItem("🐘","Elephant","Forest"),
                SortItem("🐔","Chicken","Village"), SortItem("🐒","Monkey","Forest"))), "Sort 5 of 6."))

        // The second bin name contains a hyphen, and the three items in it (Torch, Lamp, Candle)
        // repeat "Man-made" with the same hyphen. Sun and Moon fill Natural.
        add(activity("dis_light", LearningArea.DISCOVERY, "Natural or Made Light?",
            "Identify light sources (Discovery: natural & artificial).",
            "Put each light in Natural or Man-made.", ActivityType.SORT,
            SortPayload("Sort the light sources.", listOf("Natural","Man-made"), listOf(
                SortItem("☀️","Sun","Natural"), SortItem("🌙","Moon","Natural"),
                SortItem("🔦","Torch","Man-made"), SortItem("💡","Lamp","Man-made"),
                SortItem("🕯️","Candle","Man-made"))), "Sort 4 of 5."))

        // Each StoryPage holds a page emoji, the narration, and one or more Tappables. The first
        // page has two Tappables and the others have one. The success text counts no pages, so
        // pages can be added without editing it.
        add(activity("dis_water", LearningArea.DISCOVERY, "Where Water Comes From",
            "Know sources and care of water (Discovery: water).",
            "Listen to the water story.", ActivityType.STORY,
            StoryPayload(listOf(
                StoryPage("🌧️","Rain falls from the clouds and fills the rivers and lakes.", listOf(Tappable("🌧️","Rain"), Tappable("🏞️","River"))),
                StoryPage("🚰","We collect clean water from the tap or a protected spring.", listOf(Tappable("🚰","Tap"))),
                StoryPage("💧","We must not waste water. Close the tap when you finish!", listOf(Tappable("💧","Save water"))))),
            "Listen to all pages."))

        // Four workers, each with a different tool, which gives the four items in "Match 3 of 4".
        add(activity("dis_jobs", LearningArea.DISCOVERY, "People and Their Work",
            "Identify jobs and tools (Discovery: occupations).",
            "Tap a worker, then tap their tool.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the worker to their tool.", listOf(
                MatchItem("👩‍⚕️","Nurse","Medicine"), MatchItem("👨‍🌾","Farmer","Hoe"),
                MatchItem("👨‍🏫","Teacher","Book"), MatchItem("👮","Police","Whistle"))), "Match 3 of 4."))

        // The target strings may contain spaces, as "Sitting room" does. The four rooms are all
        // different.
        add(activity("dis_home", LearningArea.DISCOVERY, "Rooms in My Home",
            "Know parts of a home and their use (Discovery: my home).",
            "Tap a thing, then tap the room it belongs to.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Where does each thing belong?", listOf(
                MatchItem("🛏️","Bed","Bedroom"), MatchItem("🍳","Pan","Kitchen"),
                MatchItem("🚿","Shower","Bathroom"), MatchItem("🛋️","Sofa","Sitting room"))), "Match 3 of 4."))

        // Car and Bicycle both map to "Road", so four items share only three distinct right-hand
        // values. This is the only match set in the Discovery section with a repeated target.
        add(activity("dis_transport", LearningArea.DISCOVERY, "Means of Transport",
            "Identify transport and where it travels (Discovery: environment).",
            "Tap a vehicle, then tap where it goes.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match transport to its path.", listOf(
                MatchItem("🚗","Car","Road"), MatchItem("⛵","Boat","Water"),
                MatchItem("✈️","Plane","Sky"), MatchItem("🚲","Bicycle","Road"))), "Match 3 of 4."))

        // Three rounds, each with exactly one Option flagged true. Nurse and Teacher are the
        // correct answer in one round and a wrong choice in another, so the flag, not the label,
        // decides which option is correct in a given round.
        add(activity("dis_helpers", LearningArea.DISCOVERY, "Community Helpers",
            "Know community helpers' roles (Discovery: community).",
            "Tap who helps in each situation.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Who helps when we are sick?", listOf(Option("👩‍⚕️","Nurse",true), Option("👨‍🌾","Farmer",false), Option("👮","Police",false))),
                TapRound("Who keeps us safe?", listOf(Option("👮","Police",true), Option("👨‍🏫","Teacher",false), Option("👨‍🍳","Cook",false))),
                TapRound("Who helps us learn?", listOf(Option("👨‍🏫","Teacher",true), Option("🚒","Firefighter",false), Option("👩‍⚕️","Nurse",false)))
            )), "Identify 2 of 3."))

        // Three weather-to-clothing pairs against "Match 2 of 3". The rain emoji here is the same
        // one used on the first page of dis_water.
        add(activity("dis_weatherwear", LearningArea.DISCOVERY, "Dress for the Weather",
            "Choose clothing for weather (Discovery: weather).",
            "Tap the weather, then tap what to wear.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the weather to the right clothes.", listOf(
                MatchItem("🌧️","Rainy","Raincoat"), MatchItem("☀️","Sunny","Hat"),
                MatchItem("❄️","Cold","Sweater"))), "Match 2 of 3."))

        // ================= NUMERACY =================
        add(activity("num_song10", LearningArea.NUMERACY, "Counting Song to 10",
            "Count 1-10 through song (Numeracy: count in order).",
            "Let's sing and count to ten!", ActivityType.SONG,
            SongPayload("🎵", listOf("One, two, three, four, five,", "Once I caught a fish alive!", "Six, seven, eight, nine, ten,", "Then I let it go again!")),
            "Sing along."))

        // Each CountRound pairs the emoji to show with the number of copies. The counts are 7, 9,
        // 6, 10 and 8, all within the 1–10 range in the objective. Five rounds make up the five in
        // "Count 4 of 5".
        add(activity("num_count10", LearningArea.NUMERACY, "Count to 10",
            "Count objects up to 10 (Numeracy: count, read 1-10).",
            "Count carefully and tap the number.", ActivityType.COUNT_SELECT,
            CountSelectPayload(listOf(
                CountRound("⭐", 7), CountRound("🍏", 9), CountRound("🐝", 6),
                CountRound("🎈", 10), CountRound("🌼", 8))), "Count 4 of 5."))

        // The digits are given as one-character strings in ascending order, one string per glyph
        // to trace.
        add(activity("num_trace15", LearningArea.NUMERACY, "Trace 1 to 5",
            "Write numbers 1-5 (Numeracy: write numbers).",
            "Trace each number with your finger.", ActivityType.TRACE,
            TracePayload(listOf("1","2","3","4","5")), "Trace the numbers."))

        // All options in a round share the same emoji, so only the label tells them apart, and the
        // true flag must sit on the label that equals the sum: 2+1=3, 1+3=4 and 2+2=4.
        add(activity("num_add5", LearningArea.NUMERACY, "Add to 5",
            "Add objects within 5 (Numeracy: add real objects).",
            "How many in all? Tap the answer.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("2 apples and 1 more apple. How many?", listOf(Option("🍎","3",true), Option("🍎","2",false), Option("🍎","4",false))),
                TapRound("1 star and 3 stars. How many?", listOf(Option("⭐","4",true), Option("⭐","3",false), Option("⭐","5",false))),
                TapRound("2 birds and 2 birds. How many?", listOf(Option("🐤","4",true), Option("🐤","2",false), Option("🐤","5",false))))),
            "Solve 2 of 3."))

        // Worked answers: 5−2=3, 4−1=3 and 3−3=0. The last round's answer of zero is written as
        // the string "0", like any other label.
        add(activity("num_sub5", LearningArea.NUMERACY, "Take Away to 5",
            "Subtract objects within 5 (Numeracy: subtract real objects).",
            "How many are left? Tap the answer.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("5 apples, eat 2. How many left?", listOf(Option("🍎","3",true), Option("🍎","2",false), Option("🍎","4",false))),
                TapRound("4 birds, 1 flies away. How many left?", listOf(Option("🐤","3",true), Option("🐤","1",false), Option("🐤","4",false))),
                TapRound("3 stars, take all 3. How many left?", listOf(Option("✨","0",true), Option("✨","3",false), Option("✨","1",false))))),
            "Solve 2 of 3."))

        // The correct shape is always listed first, while the two wrong shapes change order from
        // round to round. Each emoji keeps the same label in every round.
        add(activity("num_shapes", LearningArea.NUMERACY, "Shapes and Sides",
            "Identify circle, square, triangle (Numeracy: shapes).",
            "Tap the shape I name.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which shape is round?", listOf(Option("⭕","Circle",true), Option("🔺","Triangle",false), Option("🟦","Square",false))),
                TapRound("Which has 3 sides?", listOf(Option("🔺","Triangle",true), Option("⭕","Circle",false), Option("🟦","Square",false))),
                TapRound("Which has 4 equal sides?", listOf(Option("🟦","Square",true), Option("🔺","Triangle",false), Option("⭕","Circle",false))))),
            "Identify 2 of 3."))

        // Elephant, Giraffe and Hippo go to Big, and Mouse, Ant and Bee go to Small, for six items
        // against "Sort 5 of 6".
        add(activity("num_sort2", LearningArea.NUMERACY, "Sort Big and Small",
            "Sort by size (Numeracy: sort by attribute).",
            "Put each animal in Big or Small.", ActivityType.SORT,
            SortPayload("Sort by size.", listOf("Big","Small"), listOf(
                SortItem("🐘","Elephant","Big"), SortItem("🦒","Giraffe","Big"),
                SortItem("🐁","Mouse","Small"), SortItem("🐜","Ant","Small"),
                SortItem("🦛","Hippo","Big"), SortItem("🐝","Bee","Small"))), "Sort 5 of 6."))

        // Six SeqItems repeat Red, Blue, Green twice. Each repeated pair is identical in both
        // emoji and label, so the two copies cannot be told apart by their fields. The success
        // text gives no count.
        add(activity("num_pattern", LearningArea.NUMERACY, "ABC Pattern",
            "Continue an ABCABC pattern (Numeracy: patterns).",
            "Finish the pattern in the right order.", ActivityType.SEQUENCE,
            SequencePayload("Make: red, blue, green, red, blue, green.", listOf(
                SeqItem("🔴","Red"), SeqItem("🔵","Blue"), SeqItem("🟢","Green"),
                SeqItem("🔴","Red"), SeqItem("🔵","Blue"), SeqItem("🟢","Green")))
            , "Order the pattern."))

        // Each round has only two options. The wrong label differs between rounds ("Under" in the
        // first, "Above" in the second), even though the emoji pair is the same.
        add(activity("num_position", LearningArea.NUMERACY, "On and Under",
            "Use positional language (Numeracy: position words).",
            "Tap the picture that matches the words.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("The cat is ON the box.", listOf(Option("⬆️","On top",true), Option("⬇️","Under",false))),
                TapRound("The ball is UNDER the table.", listOf(Option("⬇️","Under",true), Option("⬆️","Above",false))))),
            "Choose 2 correctly."))

        // Here the Option emoji string repeats a symbol to show a quantity, for example three
        // apples. In the second round the correct option is listed second, unlike the first and
        // third rounds. The third round asks for FEWER, so the true flag goes on the smaller
        // group.
        add(activity("num_order", LearningArea.NUMERACY, "Which Has More?",
            "Compare quantities (Numeracy: compare more/less).",
            "Tap the group I ask for.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which has MORE?", listOf(Option("🍎🍎🍎","Three",true), Option("🍎","One",false))),
                TapRound("Which has MORE?", listOf(Option("⭐⭐","Two",false), Option("⭐⭐⭐⭐","Four",true))),
                TapRound("Which has FEWER?", listOf(Option("🐤","One",true), Option("🐤🐤🐤","Three",false))))),
            "Answer 2 of 3."))

        // Four number strings, each listed once. "Match all pairs" gives no count, so the list can
        // grow without editing the success text.
        add(activity("num_memqty", LearningArea.NUMERACY, "Number Memory",
            "Match number cards (Numeracy: number sense).",
            "Find the matching pairs.", ActivityType.MEMORY,
            MemoryPayload(listOf("3","5","7","9")), "Match all pairs."))

        // Worked answers: 3+2=5 and 5−1=4. With only two rounds, "Solve 1 of 2" asks for half of
        // them correct.
        add(activity("num_story", LearningArea.NUMERACY, "A Number Story",
            "Solve a simple number story (Numeracy: number stories).",
            "Listen, then tap the answer.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("You have 3 toys and get 2 more. How many now?", listOf(Option("🧸","5",true), Option("🧸","4",false), Option("🧸","6",false))),
                TapRound("5 mangoes, you give away 1. How many left?", listOf(Option("🥭","4",true), Option("🥭","5",false), Option("🥭","3",false))))),
            "Solve 1 of 2."))

        // ================= ENGLISH =================
        add(activity("eng_family", LearningArea.ENGLISH, "Family in English",
            "Name family members in English (English: vocabulary).",
            "Tap the picture for the English word.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Who is 'mother'?", listOf(Option("👩","Mother",true), Option("👨","Father",false), Option("👶","Baby",false))),
                TapRound("Who is 'father'?", listOf(Option("👨","Father",true), Option("👧","Sister",false), Option("👵","Grandmother",false))),
                TapRound("Who is 'sister'?", listOf(Option("👧","Sister",true), Option("👦","Brother",false), Option("👩","Mother",false))))),
            "Identify 2 of 3."))

        // A SongPayload holds one header emoji and the lyric lines in the order they are sung.
        // This one has four lines.
        add(activity("eng_convo_song", LearningArea.ENGLISH, "How Are You? Song",
            "Enjoy an English song (English: songs & rhymes).",
            "Sing the greeting song!", ActivityType.SONG,
            SongPayload("🎶", listOf("Good morning, good morning, how are you?", "I am happy, how about you?", "I am fine, thank you, thank you,", "Let us learn the whole day through!")),
            "Sing along."))

        // Four pages. The Mouse Tappable appears on both the first and third pages with the same
        // emoji and label, so Tappables are not unique across a story.
        add(activity("eng_story_lion", LearningArea.ENGLISH, "The Lion and the Mouse",
            "Listen and understand a longer story (English: comprehension).",
            "Listen to the story and tap the pictures.", ActivityType.STORY,
            StoryPayload(listOf(
                StoryPage("🦁","A big lion was sleeping. A little mouse ran over him and woke him up.", listOf(Tappable("🦁","Lion"), Tappable("🐭","Mouse"))),
                StoryPage("🙏","The lion was angry, but the mouse said, 'Please let me go. One day I will help you.'", listOf(Tappable("🙏","Please"))),
                StoryPage("🕸️","Later, the lion was caught in a net. The little mouse chewed the ropes and set him free!", listOf(Tappable("🐭","Mouse"), Tappable("🕸️","Net"))),
                StoryPage("😊","Even a small friend can help. Be kind to everyone!", listOf(Tappable("😊","Kind"))))),
            "Listen to all pages."))

        // In each MatchItem the second and third strings are identical, so every picture is
        // matched to its own name rather than to a different word.
        add(activity("eng_vocab", LearningArea.ENGLISH, "New Words",
            "Learn and match new words (English: vocabulary building).",
            "Tap a picture, then tap its word.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the picture to the word.", listOf(
                MatchItem("🐘","Elephant","Elephant"), MatchItem("🌈","Rainbow","Rainbow"),
                MatchItem("🏫","School","School"), MatchItem("🚌","Bus","Bus"))), "Match 3 of 4."))

        // The elephant emoji stands for "Big". The opposite side, "Small", exists only as text.
        add(activity("eng_opposites", LearningArea.ENGLISH, "Opposites",
            "Understand opposite words (English: vocabulary).",
            "Tap a word, then tap its opposite.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the opposites.", listOf(
                MatchItem("⬆️","Up","Down"), MatchItem("☀️","Day","Night"),
                MatchItem("😀","Happy","Sad"), MatchItem("🐘","Big","Small"))), "Match 3 of 4."))

        // Two options per round. In the first round, "Open book" and "Open door" differ only in
        // their last word, and the emoji is what tells them apart.
        add(activity("eng_instructions", LearningArea.ENGLISH, "Do What I Say",
            "Follow instructions in context (English: listening).",
            "Tap the action that matches the words.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Open the book.", listOf(Option("📖","Open book",true), Option("🚪","Open door",false))),
                TapRound("Point to the window.", listOf(Option("🪟","Window",true), Option("🚪","Door",false))),
                TapRound("Sit down.", listOf(Option("🪑","Sit",true), Option("🧍","Stand",false))))),
            "Do 2 of 3."))

        // Three rhyming pairs: Cat with Hat, Dog with Frog, and Star with Car. The success text
        // requires two of the three.
        add(activity("eng_rhyme", LearningArea.ENGLISH, "Rhyming Words",
            "Find rhyming words (English: sounds & rhymes).",
            "Tap a word, then tap the word that rhymes.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match words that rhyme.", listOf(
                MatchItem("🐱","Cat","Hat"), MatchItem("🐶","Dog","Frog"),
                MatchItem("⭐","Star","Car"))), "Match 2 of 3."))

        // The correct option's label starts with the letter in the prompt: Banana for 'b', Cat for
        // 'c' and Sun for 's'. The wrong option starts with a different letter each time.
        add(activity("eng_firstsound", LearningArea.ENGLISH, "First Sound",
            "Hear the first sound of a word (English: pre-reading).",
            "Tap the picture that starts with the sound.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which starts with 'b'?", listOf(Option("🍌","Banana",true), Option("🍎","Apple",false))),
                TapRound("Which starts with 'c'?", listOf(Option("🐱","Cat",true), Option("🐶","Dog",false))),
                TapRound("Which starts with 's'?", listOf(Option("☀️","Sun",true), Option("🌙","Moon",false))))),
            "Choose 2 of 3."))

        // ================= ARTS =================
        add(activity("art_mixcolor", LearningArea.ARTS, "Colour Mixing",
            "Learn how colours mix (Arts: colour).",
            "Tap the colour you get when you mix.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Red + Yellow = ?", listOf(Option("🟠","Orange",true), Option("🟣","Purple",false), Option("🟢","Green",false))),
                TapRound("Blue + Yellow = ?", listOf(Option("🟢","Green",true), Option("🟠","Orange",false), Option("🔴","Red",false))),
                TapRound("Red + Blue = ?", listOf(Option("🟣","Purple",true), Option("🟢","Green",false), Option("🟡","Yellow",false))))),
            "Answer 2 of 3."))

        // Four uppercase letters as strings. The area is ARTS, even though the objective also
        // names English.
        add(activity("art_trace_letters", LearningArea.ARTS, "Trace Letters A B C D",
            "Trace letters (Arts & English: pre-writing).",
            "Trace each letter with your finger.", ActivityType.TRACE,
            TracePayload(listOf("A","B","C","D")), "Trace the letters."))

        // Built like num_pattern, with a three-item cycle repeated twice. It reuses the circle,
        // square and triangle emoji and labels from num_shapes.
        add(activity("art_pattern", LearningArea.ARTS, "Make a Longer Pattern",
            "Create a longer pattern (Arts: design).",
            "Arrange the shapes to make the pattern.", ActivityType.SEQUENCE,
            SequencePayload("Make: circle, square, triangle, circle, square, triangle.", listOf(
                SeqItem("⭕","Circle"), SeqItem("🟦","Square"), SeqItem("🔺","Triangle"),
                SeqItem("⭕","Circle"), SeqItem("🟦","Square"), SeqItem("🔺","Triangle"))),
            "Order the pattern."))

        // The header symbol is a flag emoji, placed in the same SongPayload slot the other songs
        // use for a note or other symbol. There are four lyric lines.
        add(activity("art_traditional_song", LearningArea.ARTS, "Beautiful Rwanda",
            "Sing a song about Rwanda (Arts & Culture: heritage).",
            "Sing about our beautiful country!", ActivityType.SONG,
            SongPayload("🇷🇼", listOf("Rwanda is green with hills so high,", "Blue lakes and birds up in the sky.", "We love our land, we sing with pride,", "Beautiful Rwanda, our home, our guide!")),
            "Sing along."))

        // The four cultural items each map to a different use, which gives the four items in
        // "Match 3 of 4".
        add(activity("art_culture", LearningArea.ARTS, "Rwandan Culture",
            "Appreciate cultural items (Arts & Culture: heritage).",
            "Tap a cultural item, then tap its use.", ActivityType.DRAG_MATCH,
            DragMatchPayload("Match the item to its use.", listOf(
                MatchItem("🥁","Ingoma drum","Music"), MatchItem("🧺","Agaseke basket","Gift"),
                MatchItem("💃","Intore dance","Celebration"), MatchItem("🏹","Bow","Hunting"))), "Match 3 of 4."))

        // These memory values are emoji, while num_memqty uses digit strings. Both are plain lists
        // of String, so a MemoryPayload takes either kind of value.
        add(activity("art_instruments", LearningArea.ARTS, "Instrument Memory",
            "Remember musical instruments (Arts: music).",
            "Find the matching instruments.", ActivityType.MEMORY,
            MemoryPayload(listOf("🥁","🎸","🎺","🎻")), "Match all pairs."))

        // These are plain Unicode symbols rather than emoji, passed in the same list of String
        // that num_trace15 uses for digits.
        add(activity("art_draw_shapes", LearningArea.ARTS, "Draw Shapes",
            "Draw shapes with control (Arts: fine motor).",
            "Trace the shape with your finger.", ActivityType.TRACE,
            TracePayload(listOf("○","△","□","♡")), "Trace each shape."))

        // ================= PHYSICAL =================
        add(activity("phy_foodgroups", LearningArea.PHYSICAL, "Food Groups",
            "Identify food groups (Health: balanced eating).",
            "Put each food in Energy or Growing foods.", ActivityType.SORT,
            SortPayload("Sort the foods.", listOf("Energy","Growing"), listOf(
                SortItem("🍚","Rice","Energy"), SortItem("🍠","Sweet potato","Energy"),
                SortItem("🥚","Egg","Growing"), SortItem("🫘","Beans","Growing"),
                SortItem("🍞","Bread","Energy"), SortItem("🐟","Fish","Growing"))), "Sort 5 of 6."))

        // Five steps listed in washing order, from wetting the hands to drying them, against
        // "Order 4 of 5".
        add(activity("phy_handwash", LearningArea.PHYSICAL, "Handwashing Steps",
            "Wash hands thoroughly (Health: hygiene).",
            "Put the handwashing steps in order.", ActivityType.SEQUENCE,
            SequencePayload("Wash hands in the right order.", listOf(
                SeqItem("💧","Wet hands"), SeqItem("🧼","Soap"),
                SeqItem("🙌","Scrub well"), SeqItem("🚰","Rinse"), SeqItem("🌬️","Dry"))),
            "Order 4 of 5."))

        // Each round has two options, with the healthy choice listed first and flagged true.
        add(activity("phy_choices", LearningArea.PHYSICAL, "Healthy Choices",
            "Make healthy choices (Health: healthy living).",
            "Tap the healthier choice.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which is healthier to drink?", listOf(Option("💧","Water",true), Option("🥤","Soda",false))),
                TapRound("Which is a healthy snack?", listOf(Option("🍎","Apple",true), Option("🍭","Lollipop",false))),
                TapRound("What helps your body grow strong?", listOf(Option("🥦","Vegetables",true), Option("🍟","Chips",false))))),
            "Choose 2 of 3."))

        // Three rounds of two options each. In every round the named action is listed first and
        // flagged true.
        add(activity("phy_balance", LearningArea.PHYSICAL, "Balance and Move",
            "Move with balance and control (Health: gross motor).",
            "Tap the action I name.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which one balances on one foot?", listOf(Option("🦩","Stand on one foot",true), Option("😴","Lie down",false))),
                TapRound("Which one hops?", listOf(Option("🐰","Hop",true), Option("🧍","Stand still",false))),
                TapRound("Which one stretches up high?", listOf(Option("🙆","Reach up",true), Option("🪑","Sit",false))))),
            "Do 2 of 3."))

        // Four bedtime steps, listed in routine order from supper to sleep, against "Order 3 of
        // 4".
        add(activity("phy_rest", LearningArea.PHYSICAL, "Time to Rest",
            "Know the value of rest and sleep (Health: rest).",
            "Order the bedtime routine.", ActivityType.SEQUENCE,
            SequencePayload("Order the bedtime steps.", listOf(
                SeqItem("🍽️","Eat supper"), SeqItem("🪥","Brush teeth"),
                SeqItem("👕","Wear pyjamas"), SeqItem("😴","Sleep"))), "Order 3 of 4."))

        // Four lyric lines under a soap emoji. Like every song here, its success text is "Sing
        // along.", with no count.
        add(activity("phy_care_song", LearningArea.PHYSICAL, "This Is the Way",
            "Learn daily care through song (Health: personal care).",
            "Sing about caring for ourselves!", ActivityType.SONG,
            SongPayload("🧼", listOf("This is the way we brush our teeth,", "Brush our teeth, brush our teeth!", "This is the way we wash our face,", "Early in the morning!")), "Sing along."))

        // Two rounds. The success text "Choose 2 correctly" gives no lower score, so both rounds
        // are needed.
        add(activity("phy_firstaid", LearningArea.PHYSICAL, "When Someone Is Hurt",
            "Basic safety response (Health: safety).",
            "Tap the right thing to do.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("A friend falls and cries. What do you do?", listOf(Option("🧑‍⚕️","Call an adult for help",true), Option("😆","Laugh",false))),
                TapRound("You see fire. What do you do?", listOf(Option("🏃","Move away, tell an adult",true), Option("🔥","Touch it",false))))),
            "Choose 2 correctly."))

        // ================= SOCIAL =================
        add(activity("soc_manage", LearningArea.SOCIAL, "Calming Down",
            "Manage emotions (Social: self-regulation).",
            "Tap the good way to calm down.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("You feel angry. What helps?", listOf(Option("😮‍💨","Take deep breaths",true), Option("👊","Hit someone",false))),
                TapRound("You feel sad. What helps?", listOf(Option("🗣️","Tell someone you trust",true), Option("🙈","Hide it",false))),
                TapRound("You feel scared. What helps?", listOf(Option("🤗","Ask for a hug",true), Option("😱","Scream at others",false))))),
            "Choose 2 of 3."))

        // Two rounds of two options. As in phy_firstaid, the success text asks for both rounds.
        add(activity("soc_friend", LearningArea.SOCIAL, "A Good Friend",
            "Develop friendship skills (Social: friendship).",
            "Tap what a good friend does.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("What does a good friend do?", listOf(Option("🤝","Shares and helps",true), Option("😠","Grabs toys",false))),
                TapRound("Your friend is sad. What do you do?", listOf(Option("🫂","Comfort them",true), Option("🙄","Ignore them",false))))),
            "Choose 2 correctly."))

        // Three pages, each with exactly one Tappable whose emoji matches that page's emoji.
        add(activity("soc_empathy_story", LearningArea.SOCIAL, "The New Child",
            "Show empathy and welcome others (Social: empathy).",
            "Listen to the story of kindness.", ActivityType.STORY,
            StoryPayload(listOf(
                StoryPage("😟","A new child came to school. He sat alone and felt shy and scared.", listOf(Tappable("😟","Shy"))),
                StoryPage("🤝","Uwase walked over and said, 'Hello! Do you want to play with us?'", listOf(Tappable("🤝","Welcome"))),
                StoryPage("😄","The new child smiled. Now he had friends. Kindness makes everyone happy!", listOf(Tappable("😄","Happy"))))),
            "Listen to all pages."))

        // The apostrophe in "It's okay, try again" sits inside a double-quoted Kotlin string, so
        // it needs no escape.
        add(activity("soc_conflict", LearningArea.SOCIAL, "Sharing and Peace",
            "Resolve conflict peacefully (Social: conflict resolution).",
            "Tap the peaceful choice.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Two children want one ball. What is best?", listOf(Option("🔄","Take turns",true), Option("😤","Fight for it",false))),
                TapRound("Your friend made a mistake. What do you say?", listOf(Option("🙂","It's okay, try again",true), Option("😠","You are bad",false))))),
            "Choose 2 correctly."))

        // Three rounds of three faces each, with the correct face listed first and its label
        // matching the feeling word in the prompt.
        add(activity("soc_feelings", LearningArea.SOCIAL, "Feelings Words",
            "Grow emotional vocabulary (Social: emotions).",
            "Tap the face that matches the feeling word.", ActivityType.TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Which face is EXCITED?", listOf(Option("🤩","Excited",true), Option("😢","Sad",false), Option("😴","Sleepy",false))),
                TapRound("Which face is SCARED?", listOf(Option("😨","Scared",true), Option("😀","Happy",false), Option("😡","Angry",false))),
                TapRound("Which face is PROUD?", listOf(Option("😌","Proud",true), Option("😭","Crying",false), Option("🥱","Bored",false))))),
            "Identify 2 of 3."))

        // Three pages, each with one Tappable. The instruction string contains an em dash, which
        // is stored as written.
        add(activity("soc_diversity", LearningArea.SOCIAL, "We Are All Special",
            "Appreciate differences (Social: diversity & inclusion).",
            "Listen — everyone is special.", ActivityType.STORY,
            StoryPayload(listOf(
                StoryPage("🌈","We are all different. Some are tall, some short, some run, some use a wheelchair.", listOf(Tappable("🌈","Different"))),
                StoryPage("🤗","Being different is good! We learn from each other and help each other.", listOf(Tappable("🤗","Help"))),
                StoryPage("💛","Everyone belongs. Everyone is special, just like you!", listOf(Tappable("💛","Special"))))),
            "Listen to all pages."))

        // Four lyric lines under a star emoji, in the same SongPayload shape as the other songs.
        add(activity("soc_confidence_song", LearningArea.SOCIAL, "I Am Special",
            "Build self-confidence (Social: self-esteem).",
            "Sing the 'I am special' song!", ActivityType.SONG,
            SongPayload("🌟", listOf("I am special, I am me,", "I can learn, just watch and see!", "I am kind and I am brave,", "A happy heart is what I have!")), "Sing along."))
    }

    /**
     * Walks the full list and returns a new list of the matching entries, in catalog order. If an
     * area has no entries, the result is an empty list rather than null.
     */
    fun byArea(area: LearningArea) = activities.filter { it.area == area }
}
